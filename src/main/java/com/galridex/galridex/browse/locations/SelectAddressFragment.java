/*
 * Lets the user choose where to search for bistro locations: a city with an optional street, a
 * location name, the device GPS position, or one of the client's saved addresses. City and street
 * fields ask the Service for suggestions as the user types, and the results come back through the
 * pulled-data callbacks that fill the adapters. Each search path ends in successLocations, which
 * opens a promotion items screen or a locations list. A GPS search shares the requestNotCompleted
 * flag and the progressDialog with two delayed runnables, and searchLocation resets them when a
 * position arrives. Saved addresses are loaded only for a signed-in client, and only those with
 * coordinates are shown.
 */
package com.galridex.galridex.browse.locations;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cities.City;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.api.beans.streets.Street;
import com.galridex.galridex.api.interfaces.OnAddressesPulled;
import com.galridex.galridex.api.interfaces.OnCitiesPulled;
import com.galridex.galridex.api.interfaces.OnLocationsPulled;
import com.galridex.galridex.api.interfaces.OnStreetPulled;
import com.galridex.galridex.browse.ItemsFragment;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.FlavorUtils;
import com.galridex.galridex.utils.LocationUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the replies for cities, streets, locations and addresses itself, so every Service call
 * here passes this as its callback and stores the returned handle in subscription.
 */
public class SelectAddressFragment extends DirectAbstractFragment implements OnCitiesPulled,
    OnStreetPulled, OnLocationsPulled, OnAddressesPulled {
	
	@BindView(R.id.user_addresses)
	Spinner spinnerUserAddresses;
	
	@BindView(R.id.btn_gps_icon)
	ImageView gpsIcon;
	
	@BindView(R.id.city_label)
	TextInputLayout cityAutoCompleteTextInputLayout;

	@BindView(R.id.street_label)
	TextInputLayout streetAutoCompleteTextInputLayout;

	@BindView(R.id.city)
	AutoCompleteTextView cityAutoCompleteTextView;
	
	@BindView(R.id.street)
	AutoCompleteTextView streetAutoCompleteTextView;
	
	@BindView(R.id.name)
	AutoCompleteTextView nameAutoCompleteTextView;
	
	@BindView(R.id.location_label)
	View label;
	
	@BindView(R.id.search_by_address)
	CardView buttonUserAddresses;
	
	@BindView(R.id.address_card_view)
	CardView layoutUserAddresses;
	
	/**
	 * Starts empty and is refilled from successCities; its filter is re-run after each change so
	 * the dropdown shows the new rows.
	 */
	public CitiesAdapter citiesAdapter;
	
	public StreetAdapter streetAdapter;
	
	/**
	 * Set only when the user picks a dropdown row or when successCities matches one city;
	 * checkCity treats it as valid only while the field text still equals its name.
	 */
	public City selectedCity;
	
	/**
	 * Used by onFindClick only while the street field text still equals this street's name;
	 * otherwise the search runs for the whole city.
	 */
	public Street selectedStreet;
	
	public ProgressDialog progressDialog;
	
	public View view;
	
	/**
	 * Text typed before a city was selected, saved when several cities matched, and put back when
	 * the city field regains focus.
	 */
	public String lastText = null;
	
	/**
	 * Must be set through setRequestLocation before the view is created, because onCreateView
	 * reads it once to decide whether to start a GPS search.
	 */
	public boolean requestLocation = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}


	/**
	 * Only the Done action is handled: it runs the name search or the city and street search,
	 * depending on which field has focus, and then hides the keyboard.
	 */
	public TextView.OnEditorActionListener onEditorActionListener = new TextView
		.OnEditorActionListener() {
		@Override
		  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (nameAutoCompleteTextView.isFocused()) {
					searchByNameClick();
				} else if (streetAutoCompleteTextView.isFocused()) {
					onFindClick();
				}
				getDirectActivity().hideKeyboard();
			}
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs after the search.
			return false;
		}
	};


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
		savedInstanceState) {

		// The view is stored in a field because the snackbars and the keyboard hiding use it after
		// this method returns.
		view = inflater.inflate(R.layout.fragment_select_adress, container, false);
		ButterKnife.bind(this, view);

		citiesAdapter = new CitiesAdapter(getDirectActivity(), android.R.layout
			.simple_dropdown_item_1line);
		citiesAdapter.setCitiesList(new ArrayList<City>());
		cityAutoCompleteTextView.setAdapter(citiesAdapter);
		cityAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Three or more characters query the server unless the text already equals the
				// selected city. Exactly two characters empty the list, so "Be" shows nothing and
				// "Ber" starts a fetch. Zero or one character changes nothing.
				if (s.length() > 2) {
					if (selectedCity == null || !selectedCity.getName()
						.equals(s.toString())) {
						fetchCities(s.toString());
					}
				} else if (s.length() > 1) {
					// Clearing at two characters keeps stale suggestions from an earlier, longer
					// query from showing up.
					citiesAdapter.clear();
					citiesAdapter.notifyDataSetChanged();
					citiesAdapter.getFilter()
						.filter(cityAutoCompleteTextView.getText(), null);
				}
			}


			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// When the field regains focus after a city was chosen, the choice is dropped and the
		// pre-selection text is restored, so the user goes back to searching.
		cityAutoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {

			if (hasFocus && selectedCity != null) {
				selectedCity = null;
				cityAutoCompleteTextView.setText(lastText);
			}
		});

		// The street field stays non-focusable until a city is picked, so streets can't be typed
		// before a city is confirmed.
		streetAutoCompleteTextView.setFocusable(false);
		streetAdapter = new StreetAdapter(getDirectActivity(), android.R.layout
			.simple_dropdown_item_1line);
		streetAdapter.setStreetList(new ArrayList<Street>());
		streetAutoCompleteTextView.setAdapter(streetAdapter);
		streetAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// If the city text was edited after selection, the street field is locked again
				// instead of fetching streets for a city that no longer matches.
				if (!checkCity()) {
					streetAutoCompleteTextView.setFocusable(false);
				} else {
					// Streets follow the same three-character threshold as cities, but any shorter
					// text clears the list.
					if (s.length() > 2) {

						fetchStreets(s.toString());
					} else {
						streetAdapter.clear();
						streetAdapter.notifyDataSetChanged();
						streetAdapter.getFilter()
							.filter(streetAutoCompleteTextView.getText(), null);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		streetAutoCompleteTextView.setOnEditorActionListener(onEditorActionListener);
		nameAutoCompleteTextView.setOnEditorActionListener(onEditorActionListener);
		// Choosing a city row confirms the selection and unlocks the street field for touch input.
		cityAutoCompleteTextView.setOnItemClickListener((parent, view1, position, id) -> {

			selectedCity = citiesAdapter.getCityItem(position);
			streetAutoCompleteTextView.setFocusableInTouchMode(true);
		});

		streetAutoCompleteTextView.setOnItemClickListener((parent, view1, position, id) ->
			selectedStreet = streetAdapter.getStreetItem(position));
		// A tap on the street field without a confirmed city clears it, keeps it locked and shows
		// a snackbar asking for a city first.
		streetAutoCompleteTextView.setOnClickListener(v -> {

			if (!checkCity()) {
				streetAutoCompleteTextView.setFocusable(false);
				streetAutoCompleteTextView.setText("");
				DirectApplication directApplication = getDirectApp();
				if (directApplication != null) {
					directApplication.makeSnackbar(view, R.string
						.text_no_city_selected, Snackbar.LENGTH_LONG);
				}
			} else {
				streetAutoCompleteTextView.setFocusableInTouchMode(true);
			}
		});
		// In promotion mode, or when the flavor hides it, every view for searching by name is
		// removed from the layout.
		if (promotion || FlavorUtils.hideSearchByName()) {
			view.findViewById(R.id.location_card_view)
				.setVisibility(View.GONE);
			nameAutoCompleteTextView.setVisibility(View.GONE);
			view.findViewById(R.id.search_by_name)
			    .setVisibility(View.GONE);
			label.setVisibility(View.GONE);
			view.findViewById(R.id.input_layout_name)
				.setVisibility(View.GONE);
		}

		 // Without a client, a requested GPS search either starts at once or asks for location
		 // permission first.
		 Client client = getDirectActivity().getClient();
		if (client == null) {
			 if(requestLocation && checkPermission()) {
				 searchByGPS();
				 requestLocation =false;
			 }else if(requestLocation&& !checkPermission()){
				 requestPermission();
			 }

		} else {
			// With a client, permission is not requested here; successAddressesPulled asks for it
			// later, and only when none of the client's addresses has coordinates.
			if(requestLocation && checkPermission()) {
				searchByGPS();
				requestLocation =false;
			}
			// Saved addresses are loaded only for a signed-in client; the reply arrives in
			// successAddressesPulled.
			subscription = Service.getInstance()
				.getAddresses(client, AnchorUtils.getClientId(getDirectActivity()), this);

		}

		cityAutoCompleteTextView.setTypeface(CustomeSans.getInstance(getDirectActivity())
			.getTypefaceMedium());
		cityAutoCompleteTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity())
			.getTypefaceMedium());
		streetAutoCompleteTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity())
			.getTypefaceMedium());
		streetAutoCompleteTextView.setTypeface(CustomeSans.getInstance(getDirectActivity())
		    .getTypefaceMedium());

		return view;
	}

	/**
	 * Has an effect only when called before onCreateView, which reads the flag.
	 */
	public void setRequestLocation(boolean requestLocation) {
		this.requestLocation = requestLocation;
	}

	public final void fetchCities(String cityName) {

		subscription = Service.getInstance()
		    .getCities(cityName, this);
	}

	/**
	 * True only when a city is selected and the field text equals its name exactly, so any edit
	 * after selection, even a case change, makes it false.
	 */
	public final boolean checkCity() {

		return selectedCity != null && cityAutoCompleteTextView.getText()
			.toString()
			.equals(selectedCity.getName());
	}


	/**
	 * Same rule as checkCity, applied to the street field and selectedStreet.
	 */
	public final boolean checkStreet() {

		return selectedStreet != null && streetAutoCompleteTextView.getText()
			.toString()
			.equals(selectedStreet.getName());
	}

	/**
	 * Sends no request when the city is not confirmed, so street lookups always carry a valid
	 * city.
	 */
	public final void fetchStreets(String streetName) {

		if (checkCity()) {
			subscription = Service.getInstance()
				.getStreetsForCity(selectedCity, streetName, this);
		}
	}

	@Override
	public void successCities(List<City> cities) {

		// An empty reply for nonempty text is checked against the cities already in the adapter:
		// the sanitized, trimmed text is compared without regard to case, so a typed name that
		// differs from a listed city only in case can still select it.
		if (cities.isEmpty() && !TextUtils.isEmpty(cityAutoCompleteTextView.getText())
			&& !citiesAdapter.getCities()
			.isEmpty()) {

			String newCity = Utils.sanitize(cityAutoCompleteTextView.getText()
				.toString()
				.trim());
			// The loop keeps going after a match, so if more than one listed city matches, the
			// last match is the one left selected.
			for (City city : citiesAdapter.getCities()) {
				if (newCity.equalsIgnoreCase(Utils.sanitize(city.getName()))) {
					// selectedCity is assigned before setText so that, when the text watcher
					// fires, the text equals the selection and no new fetch starts.
					this.selectedCity = city;
					cityAutoCompleteTextView.setText(city.getName());
					streetAutoCompleteTextView.setFocusableInTouchMode(true);
					streetAutoCompleteTextView.requestFocus();
					citiesAdapter.clear();
					citiesAdapter.notifyDataSetChanged();
					citiesAdapter.getFilter()
						.filter(cityAutoCompleteTextView.getText(), null);
				}
			}
		} else if (cities.size() == 1) {
			// A single match is selected automatically and focus moves on to the street field.
			City city = cities.get(0);
			selectedCity = city;
			cityAutoCompleteTextView.setText(city.getName());
			streetAutoCompleteTextView.setFocusableInTouchMode(true);
			streetAutoCompleteTextView.requestFocus();
			citiesAdapter.clear();
			citiesAdapter.notifyDataSetChanged();
			citiesAdapter.getFilter()
				.filter(cityAutoCompleteTextView.getText(), null);
		} else if (cities.size() > 1) {
			// Saves the typed text only while no city is selected, so the focus listener can
			// restore what the user typed rather than a selected name.
			if (selectedCity == null) {
				lastText = cityAutoCompleteTextView.getText()
					.toString();
			}
			citiesAdapter.clear();
			citiesAdapter.addAllCities(cities);
			citiesAdapter.notifyDataSetChanged();
			citiesAdapter.getFilter()
				.filter(cityAutoCompleteTextView.getText(), null);

		}


	}

	/**
	 * Token errors are left to checkTokenError; any other server error shows the no-cities
	 * message.
	 */
	@Override
	public void failedCities(String errorCode, String errorMessage) {

		if (!checkTokenError(errorCode)) {
			DirectApplication directApp = getDirectApp();
			if (directApp != null) {
				directApp.makeSnackbar(view, R.string.locations_no_cities, Snackbar.LENGTH_LONG);
			}
		}
	}

	@Override
	public void failureCities(Throwable t) {

		Utils.showSnackBarWithConnectionError(view, getDirectApp());
	}

	@Override
	public void failureStreets(Throwable t) {

		Utils.showSnackBarWithConnectionError(view, getDirectApp());
	}

	/**
	 * Each reply replaces the whole list, and the filter is re-run against the current street
	 * text.
	 */
	@Override
	public void successStreets(List<Street> streets) {

		streetAdapter.clear();
		streetAdapter.addAllStreets(streets);
		streetAdapter.notifyDataSetChanged();
		streetAdapter.getFilter()
			.filter(streetAutoCompleteTextView.getText(), null);
	}

	@Override
	public void failedStreets(String errorCode, String errorMessage) {

		if (!checkTokenError(errorCode)) {
			DirectApplication directApp = getDirectApp();
			if (directApp != null) {
				directApp.makeSnackbar(view, R.string.locations_no_streets, Snackbar.LENGTH_LONG);
			}
		}
	}

	/**
	 * Shared result handler for the city and street, name, GPS and saved-address searches; the
	 * promotion flag passed back decides which screen opens.
	 */
	@Override
	public void successLocations(List<BistroLocation> bistroLocations, Coordinates coordinates,
	                             DirectMode mode, boolean promotion) {
		// A null or empty list keeps the user on this screen with a snackbar.
		if (bistroLocations == null || bistroLocations.isEmpty()) {

			DirectApplication directApp = getDirectApp();
			if (directApp != null) {
				directApp.makeSnackbar(view, R.string.no_locations, Snackbar.LENGTH_LONG);
			}
		} else {
			// The keyboard is hidden before the next screen is shown.
			if (getDirectActivity() != null) {
				InputMethodManager imm = (InputMethodManager) getDirectActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			// The promotion path hands the locations and coordinates to an items screen through
			// the activity's addFragment.
			if (promotion) {
				ItemsFragment itemsFragment = new ItemsFragment();
				itemsFragment.setBistroLocations(bistroLocations);
				itemsFragment.setCoordinates(coordinates);
				itemsFragment.setMode(mode);
				itemsFragment.setShowPromotion(true);
				itemsFragment.setPromotion(true);
				if (getDirectActivity() != null) {
					getDirectActivity().addFragment(itemsFragment);
				}
			} else {
				// The non-promotion path builds a locations list without the promotion flag.
				LocationsFragment newFragment = new LocationsFragment();
				newFragment.setLocationList(bistroLocations);
				newFragment.setMode(mode);
				newFragment.setPromotion(false);
				newFragment.setCoordinates(coordinates);
				if (getDirectActivity() != null) {
					FragmentManager fragmentManager = getDirectActivity()
						.getSupportFragmentManager();
					// Pops the current back stack entry before adding the locations list, unless
					// the activity state was already saved.
					// commitAllowingStateLoss lets the commit go through even when the reply
					// arrives after the activity state was saved.
					if (!fragmentManager.isStateSaved()) {
						fragmentManager.popBackStack();
					}
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.add(R.id.content_frame, newFragment, LocationsFragment.class
						.getSimpleName())
						.addToBackStack(newFragment.toString())
						.commitAllowingStateLoss();
				}
			}
		}

	}

	@Override
	public void failedLocations(String errorCode, String errorMessage) {

		if (!checkTokenError(errorCode)) {
			DirectApplication directApp = getDirectApp();
			if (directApp != null) {
				directApp.makeSnackbar(view, R.string.no_gps, Snackbar.LENGTH_LONG);
			}
		}
	}

	@Override
	public void failureLocations(Throwable t) {

		Utils.showSnackBarWithConnectionError(view, getDirectApp());
	}


	/**
	 * Needs a confirmed city; the street is sent only when checkStreet passes, otherwise null,
	 * which asks for the whole city.
	 */
	@OnClick(R.id.result_button)
	public void onFindClick() {

		if (checkCity()) {
			Street street = null;
			if (checkStreet()) {
				street = selectedStreet;
			}
			subscription = Service.getInstance()
				.getBistroLocations(selectedCity, street, mode, Utils.getBusinessId
						(getDirectActivity()),
					Utils.getBusinessType(getDirectActivity()), this, promotion);
		} else {
			DirectApplication directApp = getDirectApp();
			if (directApp != null) {
				directApp.makeSnackbar(view, R.string.select_city_error, Snackbar.LENGTH_LONG);
			}
		}
	}

	@OnClick(R.id.btn_gps_icon)
	public void onGPSClick() {
		if (!checkPermission()) {
			requestPermission();
		} else {
			searchByGPS();
		}
	}

	/**
	 * Names shorter than three characters are rejected locally with a snackbar and no request.
	 */
	@OnClick(R.id.search_by_name)
	public void searchByNameClick() {

		String name = nameAutoCompleteTextView.getText()
			.toString();
		if (name.length() >= 3) {

			subscription = Service.getInstance()
				.getBistroLocationsByName(name,
					mode, Utils.getBusinessId(getDirectActivity()),
					Utils.getBusinessType(getDirectActivity()), this);
		} else {
			getDirectApp().makeSnackbar(view, R.string.location_name_to_short, Snackbar
				.LENGTH_LONG);
		}
	}

	 /**
	  * True from showProgressDialog until searchLocation runs or the dismiss runnable times out;
	  * while true, searchByGPS won't start another request.
	  */
	 public boolean requestNotCompleted = false;

	 // Shows the progress dialog if the location request is still running
	 public final Runnable runnable = new Runnable() {

		 @Override
		 public void run() {
			 // Posted 2000 ms after a GPS search starts, so quick answers never show a dialog. The
			 // dialog is created only while the fragment is attached and no dialog is already
			 // showing.
			 final Context context = getDirectActivity();
			 if (context != null && requestNotCompleted && isAdded() &&(progressDialog == null || !progressDialog.isShowing())) {
				 progressDialog = new ProgressDialog(context);
				 progressDialog.setMessage(context.getString(R.string.please_wait));
				 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
			 } else if (context != null) {
				 // If the request has already finished, the pending 20-second timeout is
				 // cancelled, since there is nothing left to dismiss.
				 getDirectActivity().getHandler()
					 .removeCallbacks(dismiss);
			 }
		 }
	 };

	 // Hides the progress dialog once the location request has timed out
	 public final Runnable dismiss = new Runnable() {

		 @Override
		 public void run() {
			 // Posted 20000 ms after the search starts; it closes the dialog and clears the
			 // pending flag so a new GPS search can start.
			 if (getDirectActivity() != null && progressDialog != null && requestNotCompleted &&
				 isAdded()) {
				 progressDialog.dismiss();
				 requestNotCompleted = false;
				 progressDialog = null;
			 }
		 }
	 };

	 /**
	  * Posts the delayed dialog and timeout before asking LocationUtils for a position, with this
	  * fragment as the receiver.
	  */
	 public void searchByGPS() {
		 if (!requestNotCompleted) {
			 showProgressDialog();
			 LocationUtils.getBestLocation(getDirectActivity(), true, this);
		 }
	}

	/**
	 * Clears the pending flag, the dialog and both delayed runnables before anything else, so
	 * neither runnable fires after a result. A null location ends the search without a request or
	 * message.
	 */
	public void searchLocation(Location location) {
		requestNotCompleted = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		getDirectActivity().getHandler()
			.removeCallbacks(runnable);
		getDirectActivity().getHandler()
			.removeCallbacks(dismiss);
		if (location != null) {

			subscription = Service.getInstance()
				.getBistroLocationsForLocation(location, mode, Utils.getBusinessId
						(getDirectActivity()), Utils.getBusinessType(getDirectActivity()),
					this, promotion);
		}
	}
	/**
	 * Builds a Location from the selected saved address. Every spinner entry passed the coordinate
	 * filter, so latitude and longitude are set.
	 */
	@OnClick(R.id.search_by_address)
	public void searchByAddressClick() {
		Address address = (Address) spinnerUserAddresses.getSelectedItem();
		Location location = new Location("userAddress");
		location.setLatitude(address.getLatitude());
		location.setLongitude(address.getLongitude());
		subscription = Service.getInstance()
			.getBistroLocationsForLocation(location, mode, Utils.getBusinessId
					(getDirectActivity()), Utils.getBusinessType(getDirectActivity()),
				this, promotion);
		// The chosen address is stored as preferred, which puts it first the next time addresses
		// load, and it becomes the cart's delivery address when a cart session exists.
		getDirectActivity().savePreferredUserAddress(address);
		if(getDirectActivity().getCartSession() !=null){
			getDirectActivity().getCartSession().setDeliveryAddress(address);
		}

	}

	/**
	 * Both coarse and fine location must be granted; either one alone counts as not granted.
	 */
	public final boolean checkPermission() {
		return ContextCompat.checkSelfPermission(getDirectActivity(),
			Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission(getDirectActivity(), Manifest.permission
			 .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Request code 111 is matched in onRequestPermissionsResult.
	 */
	public final void requestPermission() {
		requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
			.permission.ACCESS_FINE_LOCATION}, 111);
	}

	/**
	 * Attached as the action of the permission-denied snackbar.
	 */
	public View.OnClickListener onClickListener = view -> openAppSettings();

	/**
	 * Opens this app's system settings page under request code 112, which onActivityResult checks
	 * on return.
	 */
	public final void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getDirectActivity().getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 112);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A GPS search is attempted on any return from settings, whatever the result code;
		// searchByGPS leaves it to LocationUtils to cope with a permission that is still missing.
		if (requestCode == 112) {
			searchByGPS();
		}
	}

	@Override
	public void checkExpiredToken(String errorMessage, String errorCode) {

		getDirectActivity().checkTokenExpired(errorCode);
	}

	/**
	 * Only the first grant result is read, which is coarse location given the order used in
	 * requestPermission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		if (requestCode == 111) {
			if (getDirectApp() != null) {
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getDirectApp().makeSnackbar(view, R.string.permissions_granted, Snackbar
						.LENGTH_LONG);
					searchByGPS();
				} else {
					// On denial, the snackbar's action opens the app settings page so the user can
					// grant the permission there.
					getDirectApp().makeSnackbar(view, R.string.permissions_location, Snackbar
							.LENGTH_LONG, R.string.permissions_change_permission,
						onClickListener);
				}
			}
		}
	}


	/**
	 * Sets the pending flag first so searchByGPS won't start a second request; the two delays
	 * schedule the dialog at 2 s and its timeout at 20 s.
	 */
	public final void showProgressDialog() {
		requestNotCompleted = true;
		getDirectActivity().getHandler()
			.postDelayed(runnable, 2000);
		getDirectActivity().getHandler()
			.postDelayed(dismiss, 20000);
	}

	/**
	 * Keeps only addresses with both latitude and longitude set; for example, [A(1.0, 2.0),
	 * B(null, 3.0)] gives [A]. Order is kept, and an empty input gives an empty list.
	 */
	public final List filerAddressList(List<Address> addresses) {

		List<Address> filtered = new ArrayList<>();
		for(Address address: addresses){
			if(address.getLatitude() == null || address.getLongitude() == null){
				continue;
			}else{
				filtered.add(address);
			}
		}
		return filtered;
	}

	/**
	 * Hands the full list to the activity's preferred-address check before filtering, then shows
	 * the address card and button only when at least one address has coordinates.
	 */
	@Override
	public void successAddressesPulled(List<Address> addresses) {
		DirectActivity activity = getDirectActivity();
		if(activity !=null){
			getDirectActivity().checkPreferredUserAddress(addresses);
			List<Address> filtered = filerAddressList(addresses);
			// With no usable addresses, a pending GPS request that lacks permission asks for it
			// here, because onCreateView skipped the request for signed-in clients.
			if(filtered.isEmpty()){
				if(requestLocation && !checkPermission()){
					requestPermission();
				}
				return;
			}
			layoutUserAddresses.setVisibility(View.VISIBLE);
			buttonUserAddresses.setVisibility(View.VISIBLE);

			// Move the preferred address to the top of the list
			Address address = activity.getPreferredUserAddress();
			// The preferred address is moved to index 0 only if the list contains it by equals;
			// otherwise the server order stays.
			if(address !=null){
				if(filtered.contains(address)){
					filtered.remove(address);
					filtered.add(0, address);
				}
			}

			UserAddressSpinnerAdapter addressesSpinnerAdapter = new UserAddressSpinnerAdapter
				(getDirectActivity(), R.layout.spinner_item, filtered);
			spinnerUserAddresses.setAdapter(addressesSpinnerAdapter);
			// Index 0 starts as the selected item, matching the spinner's default, and the
			// listener keeps the adapter in step with later choices.
			addressesSpinnerAdapter.setSelectedItem(0);
			spinnerUserAddresses.setOnItemSelectedListener(new AdapterView
				.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
					addressesSpinnerAdapter.setSelectedItem(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
	   }
	}

	/**
	 * Address errors show no message here, and the address card stays as the layout left it.
	 */
	@Override
	public void failedAddressPulled(String errorCode, String errorMessage) {

	}

	@Override
	public void failureAddressPulled(Throwable throwable) {

	}
}
