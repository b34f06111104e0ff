/*
 * Shows a paged, pull-to-refresh list of past orders and can open the details of one chosen order.
 * onCreateView reads an optional order id argument, sets up the list with a scroll listener that
 * asks for the next page, and starts the first request. fetchOrders sends the page number and
 * business and client identifiers to the service, with this fragment as the callback. The success
 * callback updates paging state and the adapter, and the failure callbacks undo a page step. The
 * page and hasNextPage fields link the scroll listener, the callbacks and onRefresh.
 */
package com.galridex.galridex.main.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.galridex.galridex.api.beans.history.Order;
import com.galridex.galridex.api.interfaces.OnOrderHistoryPulled;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderHistoryFragment extends DirectAbstractFragment
        implements OnOrderHistoryPulled,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.swipe_refresh_empty) SwipeRefreshLayout swipeRefreshLayoutEmpty;

    /**
     * Order to open in detail once it appears in fetched data. It is set to null after its first
     * match, so the order opens at most once.
     */
    public UUID cartId;
    /**
     * Handle of the latest request, disposed in onDestroy.
     */
    public Disposable subscription;
    public OrderHistoryAdapter adapter;
    public View view;

    /**
     * One-based number of the page last requested.
     */
    public int page = 1;
    /**
     * Stays false until a successful response brings a full page, so scrolling loads nothing
     * before then.
     */
    public boolean hasNextPage = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_orders_history, container, false);
        // The id argument is optional. When present, it must be a valid UUID string, or
        // UUID.fromString throws.
        if (getArguments() != null && getArguments().containsKey("id")) {
            String id = getArguments().getString("id");
            if (id != null) {
                cartId = UUID.fromString(id);
            }
        }
        ButterKnife.bind(this, view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getDirectActivity());
        recyclerView.setLayoutManager(llm);
        adapter = new OrderHistoryAdapter(getDirectActivity());
        adapter.setOrderList(new ArrayList<>());
        // Drops any earlier listeners, so only the paging listener below reacts to scrolls.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
                // Only downward scrolls are checked.
                if (dy > 0) {
                    int visibleItemCount = llm.getChildCount();
                    int totalItemCount = llm.getItemCount();
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    // True when the last item is on screen. For example, 10 items with the first
                    // visible at position 4 and 6 visible gives 6 + 4 == 10. The refreshing check
                    // blocks a second request while one is in flight, because fetchOrders turns
                    // refreshing on.
                    if ((visibleItemCount + firstVisibleItemPosition == totalItemCount)
                            && totalItemCount != 0 && !swipeRefreshLayout.isRefreshing()) {
                        if (hasNextPage) {
                            page++;
                            fetchOrders();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        view.measure(0, 0);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayoutEmpty.setOnRefreshListener(this);
        fetchOrders();
        return view;
    }

    public final void fetchOrders() {
        // Both layouts show the spinner, so whichever one is visible reflects the request in
        // progress.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayoutEmpty.setRefreshing(true);
        subscription = Service.getInstance()
                .getOrdersHistory(page, Utils.getBusinessId(getDirectActivity()),
                        Utils.getBusinessType(getDirectActivity()), getDirectActivity().getClient(),
                        AnchorUtils.getClientId(getDirectActivity()), this);
    }

    /**
     * Only orders in the page just received are searched. If the target order is on a later page,
     * it opens when that page arrives.
     */
    public final void findOrder(List<Order> data) {
        if (cartId == null) {
            return;
        }
        if (data != null) {
            for (Order order : data) {
                if (cartId != null && cartId.equals(order.getId())) {
                    OrderHistoryDetailsFragment fragment = new OrderHistoryDetailsFragment();
                    fragment.setOrder(order);
                    fragment.setUUID(cartId);
                    // Opening is delayed by one second. The activity is checked again when the
                    // delay ends, because the fragment may have been detached by then.
                    getDirectActivity().getHandler().postDelayed(() -> {
                        if (getDirectActivity() != null) {
                            getDirectActivity().addFragment(fragment);
                        }
                    }, 1000);
                    // Clearing the id stops later pages or refreshes from opening the same order
                    // again.
                    cartId = null;
                }
            }
        }
    }

    @Override
    public void successOrderHistoryPulled(List<Order> data) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        if (data == null || data.isEmpty()) {
            hasNextPage = false;
        } else {
            // A page of 10 or more orders is taken to mean more may follow. For example, 9 orders
            // marks the last page.
            hasNextPage = data.size() >= 10;
            adapter.setOrderList(data);
            adapter.notifyDataSetChanged();
            swipeRefreshLayoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            findOrder(data);
        }
    }

    @Override
    public void failedOrderPulled(String error, String clientId) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        // The page step and the error message are skipped when checkTokenError returns true.
        if (!checkTokenError(clientId)) {
            // Undoes the increment made by the scroll listener, so the next scroll asks for the
            // same page again. The page never drops below 1.
            if (page > 1) {
                page--;
            }
            DirectApplication application = getDirectApp();
            if (application != null) {
                application.makeSnackbar(view, R.string.connection_error,
                        Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void failure(Throwable throwable) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayoutEmpty.setRefreshing(false);
        // Same rollback as for a failed response, applied to transport errors without a token
        // check.
        if (page > 1) {
            page--;
        }
        DirectApplication application = getDirectApp();
        if (application != null) {
            application.makeSnackbar(view, R.string.connection_error,
                    Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        // Either layout's pull gesture restarts from the first page with an emptied list.
        page = 1;
        adapter.clear();
        adapter.notifyDataSetChanged();
        fetchOrders();
    }

    @Override
    public void checkExpiredToken(String s, String clientId) {
        getDirectActivity().checkTokenExpired(clientId);
    }

    @Override
    public void onDestroy() {
        // Disposing the pending request keeps results from arriving after the fragment is
        // destroyed.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}
