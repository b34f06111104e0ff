/*
 * Shows a nine-field address form that either creates a new address or edits or deletes the one
 * passed to setCurrentAddress, which must be called before the view is built because onCreateView
 * fills the fields from it. save checks name, phone and the optional nip locally, builds an
 * Address from every field and sends it to Service as a create when there is no current address,
 * or as an update carrying the current address id. remove asks for confirmation in a snackbar
 * before sending a delete. Service answers through the OnAddressCreated, OnAddressUpdated and
 * OnAddressRemoved callbacks implemented here, which pass the result to
 * onAddressListUpdateListener, close the screen and, on update, refresh matching cart-session
 * addresses. The inherited clicked flag is set while a save request is pending and cleared on each
 * save outcome, so repeated taps do not send a second request.
 */
package com.galridex.galridex.main.address;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.interfaces.OnAddressCreated;
import com.galridex.galridex.api.interfaces.OnAddressRemoved;
import com.galridex.galridex.api.interfaces.OnAddressUpdated;
import com.galridex.galridex.main.address.interfaces.OnAddressListUpdateListener;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditAddressFragment extends DirectAbstractFragment implements OnAddressCreated, OnAddressRemoved, OnAddressUpdated
{
    
    @BindView(R.id.name)
    TextInputEditText nameEditText;
    
    @BindView(R.id.street)
    TextInputEditText streetEditText;
    
    @BindView(R.id.postal_code)
    TextInputEditText postalCodeEditText;
    
    @BindView(R.id.city)
    TextInputEditText cityEditText;
    
    @BindView(R.id.phone)
    TextInputEditText phoneEditText;
    
    @BindView(R.id.nip)
    TextInputEditText nipEditText;
    
    @BindView(R.id.building_number)
    TextInputEditText buildingEditText;
    
    @BindView(R.id.apartment_number)
    TextInputEditText apartmentEditText;
    
    @BindView(R.id.floor_number)
    TextInputEditText floorEditText;
    
    @BindView(R.id.name_label)
    TextInputLayout nameTextInputLayout;
    
    @BindView(R.id.street_label)
    TextInputLayout streetTextInputLayout;
    
    @BindView(R.id.postal_label)
    TextInputLayout postalCodeTextInputLayout;
    
    @BindView(R.id.city_label)
    TextInputLayout cityTextInputLayout;
    
    @BindView(R.id.phone_label)
    TextInputLayout phoneTextInputLayout;
    
    @BindView(R.id.nip_label)
    TextInputLayout nipTextInputLayout;
    
    @BindView(R.id.building_label)
    TextInputLayout buildingTextInputLayout;
    
    @BindView(R.id.apartment_label)
    TextInputLayout apartmentTextInputLayout;
    
    @BindView(R.id.floor_label)
    TextInputLayout floorTextInputLayout;
    
    @BindView(R.id.remove)
    CardView removeButton;
    
    @BindView(R.id.layout)
    CardView layout;
    
    /**
     * Root view inflated in onCreateView; snackbars use it as their anchor and the success
     * callbacks take the window token from it to hide the keyboard.
     */
    public View view;
    
    /**
     * Address being edited, or null for a new one; it decides both the prefill path in
     * setAddressData and the create-versus-update branch in save.
     */
    public Address currentAddress;
    
    public boolean fromCart = false;
    
    /**
     * Receives the created, updated or removed address so the list can change; it must be set
     * before any request succeeds, because each success callback calls it directly.
     */
    public OnAddressListUpdateListener onAddressListUpdateListener;
    
    /**
     * Must be called before onCreateView for the fields to be prefilled and the remove button
     * shown; a later call only changes which id save sends and what remove deletes.
     */
    public void setCurrentAddress(Address currentAddress)
    {
        this.currentAddress = currentAddress;
    }
    
    public boolean isFromCart()
    {
        return fromCart;
    }
    
    public void setFromCart(boolean fromCart)
    {
        this.fromCart = fromCart;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    public void setOnAddressListUpdateListener(OnAddressListUpdateListener onAddressListUpdateListener)
    {
        this.onAddressListUpdateListener = onAddressListUpdateListener;
    }
    
    /**
     * Shared by all nine fields; it returns whatever Utils.filterEmoji gives for the inserted
     * text, and under the InputFilter contract a null result keeps the input as entered while any
     * other value replaces it.
     */
    public InputFilter filter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            return Utils.filterEmoji(source);
        }
    };
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_edit_address, container, false);
        // Binding must come before setAddressData and the filter and typeface calls, since all of
        // them use the bound fields.
        ButterKnife.bind(this, view);
        
        // Prefill runs before the filters are installed, so stored values reach the fields without
        // passing through the emoji filter or the length caps.
        setAddressData();
        
        // Each field gets the emoji filter first and a length cap after it; for example, pasting
        // 50 characters into name keeps only the first 40.
        nameEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(40)});
        streetEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(75)});
        postalCodeEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        cityEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(35)});
        phoneEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        nipEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        floorEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        apartmentEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        buildingEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        
        // The same typeface goes to each floating label here and to each input text below.
        nameTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        streetTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        postalCodeTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        cityTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        phoneTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        nipTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        buildingTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        apartmentTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        floorTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        
        nameEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        streetEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        postalCodeEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        cityEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        phoneEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        nipEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        buildingEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        apartmentEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        floorEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        
        layout.setCardElevation(0);
        
        return view;
    }
    
    /**
     * Copies each stored value only when it is non-null and non-empty, so an empty stored value
     * leaves the field as it was. With no current address it instead offers the client's phone,
     * but only when the phone field is still empty, so text already in it is kept.
     */
    public final void setAddressData()
    {
        if(currentAddress != null)
        {
            if(currentAddress.getName() != null && !currentAddress.getName().isEmpty())
            {
                nameEditText.setText(currentAddress.getName());
            }
            if(currentAddress.getStreet() != null && !currentAddress.getStreet().isEmpty())
            {
                streetEditText.setText(currentAddress.getStreet());
            }
            if(currentAddress.getPostCode() != null && !currentAddress.getPostCode().isEmpty())
            {
                postalCodeEditText.setText(currentAddress.getPostCode());
            }
            if(currentAddress.getCity() != null && !currentAddress.getCity().isEmpty())
            {
                cityEditText.setText(currentAddress.getCity());
            }
            if(currentAddress.getPhone() != null && !currentAddress.getPhone().isEmpty())
            {
                phoneEditText.setText(currentAddress.getPhone());
            }
            if(currentAddress.getNip() != null && !currentAddress.getNip().isEmpty())
            {
                nipEditText.setText(currentAddress.getNip());
            }
            if(currentAddress.getApartmentNumber() != null && !currentAddress.getApartmentNumber().isEmpty())
            {
                apartmentEditText.setText(currentAddress.getApartmentNumber());
            }
            if(currentAddress.getBuildingNumber() != null && !currentAddress.getBuildingNumber().isEmpty())
            {
                buildingEditText.setText(currentAddress.getBuildingNumber());
            }
            if(currentAddress.getFloorNumber() != null && !currentAddress.getFloorNumber().isEmpty())
            {
                floorEditText.setText(currentAddress.getFloorNumber());
            }
            // The remove button is only made visible here, when an existing address is being
            // edited.
            removeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // When the activity has no client the phone field stays empty.
            if(TextUtils.isEmpty(phoneEditText.getText()) && getDirectActivity().getClient() != null)
            {
                phoneEditText.setText(getDirectActivity().getClient().getPhone());
            }
        }
    }
    
    /**
     * Checks run before any request: name needs at least 3 characters, phone at least 9, and a
     * non-empty nip 4 to 20. For example, a name of "ab" shows wrong_name and returns without
     * sending.
     */
    @OnClick(R.id.save)
    public void save()
    {
        // Guard against a second tap while a request is pending; every early return below clears
        // it again so the user can correct the input and retry.
        if(!clicked)
        {
            getDirectActivity().hideKeyboard();
            clicked = true;
            
            if(TextUtils.isEmpty(nameEditText.getText()) || nameEditText.getText().length() < 3)
            {
                DirectApplication directApp = getDirectApp();
                if(directApp != null)
                {
                    directApp.makeSnackbar(view, R.string.wrong_name, Snackbar.LENGTH_SHORT);
                }
                clicked = false;
                return;
            }
            if(TextUtils.isEmpty(phoneEditText.getText()) || phoneEditText.getText().length() < 9)
            {
                DirectApplication directApp = getDirectApp();
                if(directApp != null)
                {
                    directApp.makeSnackbar(view, R.string.wrong_phone, Snackbar.LENGTH_SHORT);
                }
                clicked = false;
                return;
            }
            // nip is optional and an empty field skips this check; typed text is already capped at
            // 20 by its length filter, so the upper bound can only trip on a longer value
            // prefilled from currentAddress.
            if(!TextUtils.isEmpty(nipEditText.getText()))
            {
                String nip = nipEditText.getText().toString();
                if(nip.length() < 4 || nip.length() > 20)
                {
                    DirectApplication directApp = getDirectApp();
                    if(directApp != null)
                    {
                        directApp.makeSnackbar(view, getString(R.string.wrong_nip_number), Snackbar.LENGTH_SHORT);
                    }
                    clicked = false;
                    return;
                }
            }
            
            // Empty optional fields are sent as empty strings, not null.
            String name = nameEditText.getText().toString();
            String phone = phoneEditText.getText().toString();
            String street = streetEditText.getText().toString();
            String postalCode = postalCodeEditText.getText().toString();
            String city = cityEditText.getText().toString();
            String nip = nipEditText.getText().toString();
            String apartment = apartmentEditText.getText().toString();
            String floor = floorEditText.getText().toString();
            String building = buildingEditText.getText().toString();
            
            Address address = new Address()
                    .setName(name)
                    .setStreet(street)
                    .setPostCode(postalCode)
                    .setCity(city)
                    .setPhone(phone)
                    .setNip(nip)
                    .setApartmentNumber(apartment)
                    .setBuildingNumber(building)
                    .setFloorNumber(floor);
            
            // Without a client nothing is sent and the guard is released without any message.
            Client client = getDirectActivity().getClient();
            if(client != null)
            {
                if(currentAddress == null)
                {
                    // The returned subscription goes into the inherited field; the outcome arrives
                    // through this fragment's created callbacks.
                    subscription = Service.getInstance().createAddress(address, client, AnchorUtils.getClientId(getDirectActivity()), this);
                }
                else
                {
                    // The update is a freshly built Address with only the id copied over, so a
                    // field cleared in the form is sent as an empty string rather than keeping its
                    // old value.
                    address.setId(currentAddress.getId());
                    subscription = Service.getInstance().updateAddress(address, client, AnchorUtils.getClientId(getDirectActivity()), this);
                }
            }
            else
            {
                clicked = false;
            }
        }
    }
    
    /**
     * The warning snackbar itself sends nothing; the delete is only requested when the user taps
     * its action. That action does nothing while a save is pending (clicked) or when there is no
     * client or no current address.
     */
    @OnClick(R.id.remove)
    public void remove()
    {
        getDirectApp().makeSnackbar(view,
                R.string.address_remove_snackbar_warn,
                Snackbar.LENGTH_LONG,
                R.string.address_remove_snackbar_action,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(!clicked)
                        {
                            Client client = getDirectActivity().getClient();
                            if(client != null && currentAddress != null)
                            {
                                subscription = Service.getInstance().removeAddress(currentAddress, client, AnchorUtils.getClientId(getDirectActivity()), EditAddressFragment.this);
                            }
                        }
                    }
                });
    }
    
    /**
     * Adds the new address to the list first, then hides the keyboard and leaves the screen. When
     * getDirectActivity returns null, only the list update and the guard reset happen.
     */
    @Override
    public void successAddressCreated(Address address)
    {
        onAddressListUpdateListener.onAddressAddToList(address);
        if(getDirectActivity() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getDirectActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            getDirectActivity().onBackPressed();
        }
        clicked = false;
    }
    
    /**
     * Called when the create request fails with a Throwable, whereas failedAddressCreated receives
     * an error token.
     */
    @Override
    public void failureAddressCreated(Throwable t)
    {
        if(getDirectApp() != null)
        {
            getDirectApp().makeSnackbar(getView(), R.string.address_created_failure, Snackbar.LENGTH_LONG);
        }
        clicked = false;
    }
    
    /**
     * Token errors are first offered to checkTokenError; only when it returns false is the token
     * turned into a field message by checkErrorCode.
     */
    @Override
    public void failedAddressCreated(String token, String error)
    {
        if(!checkTokenError(token))
        {
            checkErrorCode(token);
        }
        
        clicked = false;
    }
    
    /**
     * Maps an error token to the matching field message and is shared by the create and update
     * failure paths. Any token not listed falls through to the generic address_error. The token
     * must be non-null, since a switch on a null String throws NullPointerException.
     */
    public final void checkErrorCode(String token)
    {
        switch(token)
        {
            case "name_param_too_short":
                getDirectApp().makeSnackbar(view, R.string.address_code_name_too_short, Snackbar.LENGTH_LONG);
                break;
            case "postal_code_param_missing":
                getDirectApp().makeSnackbar(view, R.string.address_code_postal_code_missing, Snackbar.LENGTH_LONG);
                break;
            case "city_param_missing":
                getDirectApp().makeSnackbar(view, R.string.address_code_city_missing, Snackbar.LENGTH_LONG);
                break;
            case "city_param_too_short":
                getDirectApp().makeSnackbar(view, R.string.address_code_city_too_short, Snackbar.LENGTH_LONG);
                break;
            case "postal_code_param_too_short":
                getDirectApp().makeSnackbar(view, R.string.address_code_postal_code_too_short, Snackbar.LENGTH_LONG);
                break;
            case "street_param_too_short":
                getDirectApp().makeSnackbar(view, R.string.address_code_street_too_short, Snackbar.LENGTH_LONG);
                break;
            case "street_param_missing":
                getDirectApp().makeSnackbar(view, R.string.address_code_street_missing, Snackbar.LENGTH_LONG);
                break;
            case "phone_number_param_too_short":
                getDirectApp().makeSnackbar(view, R.string.address_code_phone_number_too_short, Snackbar.LENGTH_LONG);
                break;
            case "phone_number_param_missing":
                getDirectApp().makeSnackbar(view, R.string.address_code_phone_number_missing, Snackbar.LENGTH_LONG);
                break;
            case "name_param_missing":
                getDirectApp().makeSnackbar(view, R.string.address_code_name_missing, Snackbar.LENGTH_LONG);
                break;
            default:
                getDirectApp().makeSnackbar(view, R.string.address_error, Snackbar.LENGTH_LONG);
                break;
        }
    }
    
    /**
     * Removes the address from the list, hides the keyboard and leaves the screen, then shows the
     * removal confirmation.
     */
    @Override
    public void successRemoved(Address address)
    {
        onAddressListUpdateListener.onAddressRemoveFromList(address);
        if(getDirectActivity() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getDirectActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            getDirectActivity().onBackPressed();
        }
        if(getDirectApp() != null)
        {
            getDirectApp().makeSnackbar(getView(), R.string.address_removed_done, Snackbar.LENGTH_LONG);
        }
        clicked = false;
    }
    
    /**
     * Unlike create and update, a non-token error here gives one generic removal-failure message
     * instead of per-field messages.
     */
    @Override
    public void failedRemoved(String token, String error)
    {
        if(!checkTokenError(token))
        {
            if(getDirectApp() != null)
            {
                getDirectApp().makeSnackbar(getView(), R.string.address_removed_failure, Snackbar.LENGTH_LONG);
            }
        }
        clicked = false;
    }
    
    /**
     * Shows the shared connection-error snackbar through Utils.
     */
    @Override
    public void failureRemoved(Throwable t)
    {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }
    
    /**
     * Besides updating the list and closing the screen, it keeps the cart session in step: a cart
     * delivery or invoice address with the same id is replaced by the updated one. The cart is
     * only touched when getDirectActivity is non-null.
     */
    @Override
    public void successAddressUpdated(Address address)
    {
        onAddressListUpdateListener.onAddressUpdateInList(address);
        if(getDirectActivity() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getDirectActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            getDirectActivity().onBackPressed();
            if(getDirectActivity().getCartSession() != null)
            {
                // The ids are compared by calling equals on the stored cart address's id, so that
                // id must be non-null.
                if(getDirectActivity().getCartSession().getDeliveryAddress() != null && getDirectActivity().getCartSession().getDeliveryAddress().getId().equals(address.getId()))
                {
                    getDirectActivity().getCartSession().setDeliveryAddress(address);
                }
                if(getDirectActivity().getCartSession().getInvoiceAddress() != null && getDirectActivity().getCartSession().getInvoiceAddress().getId().equals(address.getId()))
                {
                    // An invoice address whose nip was emptied is dropped from the cart rather
                    // than replaced; for example, editing the cart's invoice address and clearing
                    // nip leaves the cart with no invoice address.
                    if(TextUtils.isEmpty(address.getNip()))
                    {
                        getDirectActivity().getCartSession().setInvoiceAddress(null);
                    }
                    else
                    {
                        getDirectActivity().getCartSession().setInvoiceAddress(address);
                    }
                }
            }
        }
        clicked = false;
    }
    
    /**
     * Same token handling as a failed create.
     */
    @Override
    public void failedUpdated(String token, String error)
    {
        if(!checkTokenError(token))
        {
            checkErrorCode(token);
        }
        clicked = false;
    }
    
    /**
     * Called when the update request fails with a Throwable, as opposed to failedUpdated, which
     * receives an error token.
     */
    @Override
    public void failureUpdated(Throwable t)
    {
        if(getDirectApp() != null)
        {
            getDirectApp().makeSnackbar(getView(), R.string.address_updated_failure, Snackbar.LENGTH_LONG);
        }
        clicked = false;
    }
    
    /**
     * Passes only the token to the hosting activity's checkTokenExpired.
     */
    @Override
    public void checkExpiredToken(String error, String token)
    {
        getDirectActivity().checkTokenExpired(token);
    }
    
}
