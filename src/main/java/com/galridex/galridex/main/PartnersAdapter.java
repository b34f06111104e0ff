/*
 * Lists partner entries in a RecyclerView by reusing the location card layout, and opens a
 * partner's web address in a browser when its card is tapped. The list is read once from
 * Utils.getPartners when the adapter is built, so later changes reach the screen only through a
 * new adapter. Binding fills in the name, description and address and hides the card's order and
 * delivery fields. Each holder registers itself as its card's click listener and looks the partner
 * up again by adapter position on each tap.
 */
package com.galridex.galridex.main;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.partners.Partner;
import com.galridex.galridex.utils.Utils;

import java.util.List;

public class PartnersAdapter extends RecyclerView.Adapter<PartnersAdapter.PartnersHolder>  {
    public List partnersList;
    public final DirectActivity activity;

    public PartnersAdapter(DirectActivity activity) {
        this.activity = activity;
        this.partnersList = Utils.getPartners(activity);
    }

    @NonNull
    @Override
    public PartnersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_location, parent, false);
        return new PartnersHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PartnersHolder holder, int position) {
        Partner partner = (Partner) partnersList.get(position);
        holder.name.setText(partner.getName());
        holder.label.setText(partner.getDescription());
        // INVISIBLE keeps the space of the minimum-order fields in the card, whereas GONE below
        // removes the space of the delivery fields entirely.
        holder.minOrderValue.setVisibility(View.INVISIBLE);
        holder.minOrderValueLabel.setVisibility(View.INVISIBLE);
        holder.deliveryLabel.setVisibility(View.GONE);
        holder.delivery.setVisibility(View.GONE);
        // The services text field carries the partner's URL, the same value a tap on the card
        // opens.
        holder.services.setText(partner.getUrl());
        holder.services.setVisibility(View.VISIBLE);
        DirectApplication.imageLoader.displayImage(partner.getLogoPath(), holder.avatar);
    }

    @Override
    public int getItemCount() {
        return partnersList.size();
    }

    public class PartnersHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView avatar;
        public TextView name;
        public TextView label;
        public TextView minOrderValue;
        public TextView minOrderValueLabel;
        public TextView delivery;
        public TextView deliveryLabel;
        public TextView services;
        public PartnersHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
            minOrderValue = itemView.findViewById(R.id.min_order_value);
            delivery = itemView.findViewById(R.id.delivery);
            deliveryLabel = itemView.findViewById(R.id.delivery_label);
            services = itemView.findViewById(R.id.services);
            minOrderValueLabel = itemView.findViewById(R.id.min_order_value_label);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an item is being
            // removed or before layout, so such taps are ignored.
            if (position >= 0) {
                String url = ((Partner) partnersList.get(position)).getUrl();

                // Partner URLs may be stored without a scheme
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                // ACTION_VIEW with an http(s) URI lets the system pick a browser, and the
                // activity, not the holder's view, starts it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(browserIntent);
            }
        }
    }
}
