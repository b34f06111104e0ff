/*
 * Shows past orders in a RecyclerView, one row per order, and pushes a details fragment onto the
 * hosting activity when a row is tapped. Binding and clicks both read the shared orderList by
 * position. setOrderList appends a batch and clear empties it, and neither calls a notify method,
 * so the caller is responsible for refreshing the view. For each row, onBindViewHolder shows a
 * formatted date with a timer icon, the location followed by a gray target name, the item summary
 * and a status icon.
 */
package com.galridex.galridex.main.history;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Constants;
import com.galridex.galridex.api.beans.history.Order;
import com.galridex.galridex.api.beans.history.OrderProgressStatus;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHolder> {

    public final DirectActivity activity;

    /**
     * Raw list whose entries are cast to Order both on bind and on click, so any other element
     * type fails there with ClassCastException.
     */
    public List orderList = new ArrayList<>();

    public OrderHistoryAdapter(DirectActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_history, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        Order order = (Order) orderList.get(position);

        // The predicted time takes precedence over the requested time. If neither is set, the date
        // is hidden with INVISIBLE, so the row keeps its layout space.
        if (order.getPredictedAt() != null) {
            holder.date.setVisibility(View.VISIBLE);
            // A date that falls on today uses the short today format, and any other date uses the
            // full format.
            if (Utils.isToday(order.getPredictedAt()))
                holder.date.setText(Constants.USER_DATE_FORMAT_TODAY.format(order.getPredictedAt()));
            else holder.date.setText(Constants.USER_DATE_FORMAT.format(order.getPredictedAt()));
            Drawable status = ContextCompat.getDrawable(activity, R.drawable.timer);
            // mutate gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same timer resource.
            status = status.mutate();
            // Only a rejected status gets the rejected color. Every other status, including a null
            // status, gets the accepted color.
            status.setColorFilter(
                    ContextCompat.getColor(activity, order.getProgressStatus() == OrderProgressStatus.rejected ?
                            R.color.status_color_rejected : R.color.status_color_accepted),
                    PorterDuff.Mode.SRC_ATOP);
            holder.date.setCompoundDrawablesRelativeWithIntrinsicBounds(status, null, null, null);
        } else if (order.getRequestedAt() != null) {
            holder.date.setVisibility(View.VISIBLE);
            if (Utils.isToday(order.getRequestedAt()))
                holder.date.setText(Constants.USER_DATE_FORMAT_TODAY.format(order.getRequestedAt()));
            else holder.date.setText(Constants.USER_DATE_FORMAT.format(order.getRequestedAt()));
            // In this branch the timer icon is shown without any tint.
            Drawable status = ContextCompat.getDrawable(activity, R.drawable.timer);
            holder.date.setCompoundDrawablesRelativeWithIntrinsicBounds(status, null, null, null);
        } else holder.date.setVisibility(View.INVISIBLE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The separator is always appended, even when there is no target. For example, location
        // "Center" with target "Home" shows "Center - Home", with "Home" in gray.
        SpannableString firstString = new SpannableString(order.getLocationName() + " - ");
        builder.append(firstString);

        if (order.getTarget() != null) {
            String target = order.getTarget().getName(activity);
            SpannableString secondString = new SpannableString(target);
            ForegroundColorSpan orange = new ForegroundColorSpan(
                    ContextCompat.getColor(activity, R.color.gray_light)
            );
            // The span covers the full target text with no flags, coloring all of it with
            // gray_light.
            secondString.setSpan(orange, 0, target.length(), 0);
            builder.append(secondString);
        }

        holder.locationName.setText(builder, TextView.BufferType.SPANNABLE);
        holder.items.setText(order.getItemsToString());
        // With no status, the image is cleared so that a recycled row does not keep the previous
        // order's icon.
        if (order.getProgressStatus() != null)
            holder.avatar.setImageResource(order.getProgressStatus().getOrderTargetDrawable());
        else holder.avatar.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public void setOrderList(List orderList) {
        // Appends to the existing list rather than replacing it, so clear must be called first to
        // replace the contents.
        this.orderList.addAll(orderList);
    }

    public void clear() {
        orderList.clear();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.location_name)
        TextView locationName;

        @BindView(R.id.created)
        TextView date;

        @BindView(R.id.details)
        TextView items;

        @BindView(R.id.avatar)
        ImageView avatar;

        public OrderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A negative position means the holder is not currently tied to an adapter item, and
            // such taps are ignored.
            if (position >= 0) {
                Order order = (Order) orderList.get(position);
                OrderHistoryDetailsFragment fragment = new OrderHistoryDetailsFragment();
                // The fragment receives both the order id and the order object before it is added
                // to the activity.
                fragment.setUUID(order.getId());
                fragment.setOrder(order);
                activity.addFragment(fragment);
            }
        }
    }
}
