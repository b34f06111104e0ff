package com.galridex.galridex.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.categories.Category;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.interfaces.OnCategoriesPulled;
import com.galridex.galridex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu categories of the activity's location, under the location's name and picture. A tap
 * opens the category's items with this screen's mode, room and table. On two-pane layouts the
 * activity keeps this screen in the left frame and the items open beside it.
 */
public class CategoriesFragment extends DirectAbstractFragment implements OnCategoriesPulled, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.swipe_refresh_empty) SwipeRefreshLayout swipeRefreshLayoutEmpty;
    @BindView(R.id.location_name) TextView locationName;
    @BindView(R.id.location_image) ImageView locationImage;

    public CategoriesAdapter adapter;
    public View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDirectActivity()));
        adapter = new CategoriesAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayoutEmpty.setOnRefreshListener(this);

        BistroLocation location = getDirectActivity().getBistroLocation();
        if (location != null) {
            locationName.setText(location.getName());
            DirectApplication.imageLoader.displayImage(Service.getAssetsPath(getDirectActivity()) + location.getImageMediumPath(), locationImage);
        }

        fetchCategories();

        return view;
    }

    /**
     * Without a location there is nothing to ask for, so the empty state shows at once.
     */
    public final void fetchCategories() {
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        if (bistroLocation != null) {
            // Both layouts spin, because either the list or the empty state may be the visible
            // one.
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayoutEmpty.setRefreshing(true);
            subscription = Service.getInstance().getCategoriesForLocation(bistroLocation, this);
        } else {
            successCategories(new ArrayList<>());
        }
    }

    /**
     * The categories come sorted by position.
     */
    @Override
    public void successCategories(List<Category> categories) {
        adapter.setCategories(categories);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);

        // An empty result shows the empty-state refresh layout, so the user can still pull to
        // retry.
        if (categories.isEmpty()) {
            swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CategoryResponseSubscriber passes the message first and the error code second.
     */
    @Override
    public void failed(String message, String errorCode) {
        checkTokenError(errorCode);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
    }

    @Override
    public void failure(Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void checkExpiredToken(String message, String errorCode) {
        getDirectActivity().checkTokenExpired(errorCode);
    }

    @Override
    public void onRefresh() {
        fetchCategories();
    }

    /**
     * The items screen gets this screen's mode, room and table. The promotion flag stays here: an
     * items screen with it set would list promoted items of several locations instead of the
     * category.
     */
    public final void openItemsFragment(Category category) {
        ItemsFragment itemsFragment = new ItemsFragment();
        itemsFragment.setCurrentCategory(category);
        itemsFragment.setMode(mode);
        itemsFragment.setRoom(room);
        itemsFragment.setTable(table);
        getDirectActivity().addFragment(itemsFragment);
    }

    public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryHolder> {
        public List<Category> categories = new ArrayList<>();

        public void setCategories(List<Category> categories) {
            this.categories = categories;
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_item, parent, false);
            return new CategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            Category category = categories.get(position);
            holder.name.setText(category.getName());

            // Category image paths are relative to the location's assets, like item images. Rows
            // are recycled, so a category without an image hides the view again.
            BistroLocation location = getDirectActivity() != null ? getDirectActivity().getBistroLocation() : null;
            if (location != null && category.getImageMediumPath() != null) {
                holder.avatar.setVisibility(View.VISIBLE);
                DirectApplication.imageLoader.displayImage(location.getAssetsPath() + category.getImageMediumPath(), holder.avatar);
            } else {
                holder.avatar.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final TextView name;
            public final ImageView avatar;

            public CategoryHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                avatar = itemView.findViewById(R.id.avatar);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A holder without a current position (e.g. during an update) drops the tap.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && getDirectActivity() != null) {
                    openItemsFragment(categories.get(position));
                }
            }
        }
    }
}
