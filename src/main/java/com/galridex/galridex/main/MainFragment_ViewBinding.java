/*
 * Connects MainFragment to its layout. The constructor finds each view, stores it in the
 * fragment's fields and attaches debounced click listeners that call the matching handlers, and
 * unbind reverses all of this. Each clickable view is also kept in one of the view fields here, so
 * unbind can remove its listener later. Views fetched with findRequiredView must exist in the
 * layout. in_restaurant_image and btn_add_points are looked up with findViewById and are skipped
 * when absent. unbind may run once, and a second call throws.
 */
package com.galridex.galridex.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which uses that null to detect a second call.
   */
  public MainFragment target;

  public View view7f090091;

  public View view7f090092;

  public View view7f090288;

  public View view7f0901c4;

  public View view7f09018b;

  public View view7f090088;

  public View view7f090289;

  public View view7f0901c5;

  public View view7f09018d;

  public View view7f090098;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description string, if the id is missing. A layout
    // without this view therefore fails at binding time rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.browse, "field 'browseButton' and method 'onBrowseClick'");
    target.browseButton = view;
    view7f090091 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // runs onBrowseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrowseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.browse_image, "field 'browseImage' and method 'onBrowseClick'");
    // browse_image is both stored as an ImageView field and made clickable. castView fails if the
    // view is not an ImageView.
    target.browseImage = Utils.castView(view, R.id.browse_image, "field 'browseImage'", ImageView.class);
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrowseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promotions, "field 'promotionsButton' and method 'onPromotionsClick'");
    target.promotionsButton = view;
    view7f090288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_card, "field 'loyaltyCardButton' and method 'onLoyaltyCardClick'");
    target.loyaltyCardButton = view;
    view7f0901c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoyaltyCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.in_restaurant, "field 'inRestaurantButton' and method 'onInRestaurantClick'");
    target.inRestaurantButton = view;
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInRestaurantClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.booking, "field 'bookingButton' and method 'onBookingClick'");
    target.bookingButton = view;
    view7f090088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookingClick();
      }
    });
    // promotions_image and loyalty_card_image get click handlers only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.promotions_image, "method 'onPromotionsClick'");
    view7f090289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_card_image, "method 'onLoyaltyCardClick'");
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoyaltyCardClick();
      }
    });
    // Optional lookup, matching @Optional on the handler. If the view is missing, view7f09018d
    // stays null and no listener is attached.
    view = source.findViewById(R.id.in_restaurant_image);
    if (view != null) {
      view7f09018d = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onInRestaurantImageClick();
        }
      });
    }
    view = source.findViewById(R.id.btn_add_points);
    if (view != null) {
      view7f090098 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onAddPointsClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // target is nulled right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields makes checkWhichButtonIsSelected return null after unbind.
    target.browseButton = null;
    target.browseImage = null;
    target.promotionsButton = null;
    target.loyaltyCardButton = null;
    target.inRestaurantButton = null;
    target.bookingButton = null;

    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    view7f090288.setOnClickListener(null);
    view7f090288 = null;
    view7f0901c4.setOnClickListener(null);
    view7f0901c4 = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
    view7f090289.setOnClickListener(null);
    view7f090289 = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    // The two optional views are detached only if they were found during binding.
    if (view7f09018d != null) {
      view7f09018d.setOnClickListener(null);
      view7f09018d = null;
    }
    if (view7f090098 != null) {
      view7f090098.setOnClickListener(null);
      view7f090098 = null;
    }
  }
}
