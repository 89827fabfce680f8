/*
 * Shows the contact card for one user profile (agency, caretaker or manager) and lets the user
 * call, email or open a map for that contact. A caller first passes the profile to setUserProfile,
 * which picks the matching ContactModel from BraratorLocataireManager and caches its office phone
 * and email. Once the views are bound, setContactInfo posts a tab-title event, fills the avatar
 * and text, sets visibility per profile and requests runtime permissions. The three click handlers
 * read the cached contact, phone and email fields. setUserProfile must run before the views are
 * bound, because setContactInfo and its helpers dereference userProfile.
 */
package fr.brarator.gironde.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContactModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Logr;
import fr.brarator.gironde.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.contact_details)
public class ContactDetailsFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    private String TAG = ContactDetailsFragment.class.getSimpleName();

    @ViewById(R.id.contact_avatar)
    public ImageView avatar;

    @ViewById(R.id.contact_name)
    public TextView name;

    @ViewById(R.id.contact_hours)
    public TextView hours;

    @ViewById(R.id.contact_address_label)
    public TextView addressLabel;

    @ViewById(R.id.contact_address)
    public TextView address;

    @ViewById(R.id.contact_phone)
    public TextView phone;

    @ViewById(R.id.contact_phone_btn)
    public Button callAction;

    @ViewById(R.id.contact_mail_btn)
    public Button mailAction;

    @ViewById(R.id.contact_map_btn)
    public Button mapAction;

    @ViewById(R.id.contactDetailsRoot)
    public RelativeLayout mRootView;

    @ViewById(R.id.contact_phone_title)
    public TextView contactPhoneTitle;

    @ViewById(R.id.contact_mail_title)
    public TextView contactMailTitle;


    /**
     * Chosen by setContact from the manager's list; null when no entry has exactly the requested
     * profile.
     */
    private ContactModel contact;
    private String userProfile;

    /**
     * Placeholder text, loaded from resources in setContactInfo and passed to Tools.strFilter for
     * the name and phone.
     */
    private String notSpecified;

    /**
     * Copied from the matched contact in setUserProfile; when no contact matches they keep
     * whatever they held before.
     */
    private String phoneNumber;
    private String emailAddress;


    /**
     * Looks up the contact for this profile, then caches its phone and email for the view setup
     * and click handlers.
     */
    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
        setContact();
        if (contact != null) {
            this.phoneNumber = contact.getOfficePhone();
            this.emailAddress = contact.getEmail();
        }
    }

    @AfterViews
    public void setContactInfo() {
        // The tab title changes only when a contact matched; the event goes out on the default
        // EventBus, and an unknown profile posts nothing.
        if (contact != null && userProfile.equalsIgnoreCase("agency"))
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_antenna));
        if (contact != null && userProfile.equalsIgnoreCase("caretaker"))
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_caretaker));
        if (contact != null && userProfile.equalsIgnoreCase("manager"))
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_customer_support));

        // Neither helper uses notSpecified, so running them before it is loaded is fine.
        setAvatar();
        setInfoLayout();

        notSpecified = getActivity().getResources().getString(R.string.Mob_not_specified);

        // Nothing in the contact fills the hours, so the placeholder is always shown.
        hours.setText(notSpecified);
        phone.setText(Tools.strFilter(phoneNumber, notSpecified));

        if (contact != null) {
            name.setText(Tools.strFilter(contact.getName(), notSpecified));
        }

        // Buttons are hidden only when the contact or the value is null; otherwise they keep the
        // visibility the layout gives them.
        if (contact == null || contact.getOfficePhone() == null) {
            callAction.setVisibility(View.GONE);
            contactPhoneTitle.setVisibility(View.GONE);
        }
        if (contact == null || contact.getEmail() == null) {
            mailAction.setVisibility(View.GONE);
            contactMailTitle.setVisibility(View.GONE);
        }
        // For an agency, a non-empty phone or email forces the button visible. Example: an agency
        // whose office phone is "" is not hidden by the null check above and is not forced visible
        // here, so the layout default applies.
        if (contact != null && userProfile.equalsIgnoreCase("agency")) {
            if (phoneNumber != null && phoneNumber.length() > 0) {
                callAction.setVisibility(View.VISIBLE);
                contactPhoneTitle.setVisibility(View.VISIBLE);
            }
            if (emailAddress != null && emailAddress.length() > 0) {
                mailAction.setVisibility(View.VISIBLE);
                contactMailTitle.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every view binding; the boolean result is not used.
        checkAndRequestPermissions();
    }

    @Click(R.id.contact_phone_btn)
    public void callContact() {

        // ACTION_CALL dials directly and needs CALL_PHONE at runtime; without it only a toast is
        // shown.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE);
        if (phone != null) {
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.Mob_error_phone_call_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Logr.e(TAG, "phone number is null");
        }
    }

    @Click(R.id.contact_mail_btn)
    public void mailContact() {

        if (emailAddress != null) {

            // The subject is passed through Uri.encode so spaces and accents survive in the mailto
            // query string; the address itself is read from the contact.
            String uriText = "mailto:" + contact.getEmail() + "?subject=" + Uri.encode(getResources().getString(R.string.Mob_subject));

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(uriText));

            // resolveActivity returns null when no app handles mailto, in which case nothing is
            // started and startActivity cannot throw ActivityNotFoundException.
            if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.Mob_send_an_email)));
            }
        }
    }

    @Click(R.id.contact_map_btn)
    public void showContactLocation() {

        // Opens the contact's own address in a map view.
        if (contact != null && contact.getAddress() != null && contact.getAddress().getFullAddress() != null) {
            String address = contact.getAddress().getFullAddress();

            if (address != null) {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                String url = "http://maps.google.co.in/maps?q=" + address;
                mapIntent.setData(Uri.parse(url));
                startActivity(mapIntent);
            } else {
                Logr.e(TAG, "Location is null");
            }
        }

        // For an agency that also has an antenna address, a second map view is started after the
        // first, so it ends up in front.
        if (userProfile.equalsIgnoreCase("agency") && contact != null && contact.getAdresseAntenna() != null && contact.getAdresseAntenna().getFullAddress() != null) {
            String address = contact.getAdresseAntenna().getFullAddress();

            if (address != null) {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                String url = "http://maps.google.co.in/maps?q=" + address;
                mapIntent.setData(Uri.parse(url));
                startActivity(mapIntent);
            } else {
                Logr.e(TAG, "Location is null");
            }
        }
    }


    /**
     * Linear search for the first contact whose profile matches exactly (case-sensitive, unlike
     * the equalsIgnoreCase checks elsewhere). If none matches, contact is null. The "not found" log
     * fires only when the list has exactly 3 entries.
     */
    private void setContact() {
        // The shared list held by the BraratorLocataireManager singleton; a null or empty list
        // leaves contact untouched.
        ArrayList<ContactModel> contactModel = BraratorLocataireManager.getInstance().getContactModel();
        if (contactModel != null && contactModel.size() > 0) {
            int i = 0;
            boolean found = false;
            while (i < contactModel.size() && !found) {
                // contact is assigned on each pass, so after a miss it holds the last entry until
                // it is reset below.
                contact = contactModel.get(i);
                if (userProfile.compareTo(contact.getUserProfile()) == 0) {
                    found = true;
                }
                i++;
            }
            if (!found)
                contact = null;
            if (i == 3 && !found)
                Logr.e(TAG, "Contact not found");
        }
    }


    private void setAvatar() {
        // A String switch is case-sensitive and throws NullPointerException on null; any other
        // value leaves the avatar as the layout sets it.
        switch (userProfile) {
            case "caretaker":
                avatar.setImageResource(R.drawable.caretaker_logo);
                break;
            case "agency":
                avatar.setImageResource(R.drawable.agency_logo);
                break;
            case "manager":
                avatar.setImageResource(R.drawable.manager_logo);
                break;
        }
    }


    /**
     * Starts with the address row and map button visible, then fills the text, then hides
     * everything for caretaker and manager. When an agency has both addresses the antenna one is
     * written second and wins.
     */
    private void setInfoLayout() {
        addressLabel.setVisibility(View.VISIBLE);
        address.setVisibility(View.VISIBLE);
        mapAction.setVisibility(View.VISIBLE);

        if (contact != null && contact.getAddress() != null && contact.getAddress().getFullAddress() != null && !TextUtils.isEmpty(contact.getAddress().getFullAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            address.setText(contact.getAddress().getFullAddress());
        }
        if (userProfile.equalsIgnoreCase("agency") && contact != null && contact.getAdresseAntenna() != null && contact.getAdresseAntenna().getFullAddress() != null && !TextUtils.isEmpty(contact.getAdresseAntenna().getFullAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            address.setText(contact.getAdresseAntenna().getFullAddress());
        }

        if (userProfile.equalsIgnoreCase("caretaker")) {
            addressLabel.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            mapAction.setVisibility(View.GONE);
        }
        if (userProfile.equalsIgnoreCase("manager")) {
            addressLabel.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            mapAction.setVisibility(View.GONE);
        }
    }






    /**
     * Request code that pairs the request in checkAndRequestPermissions with the callback in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x9a;

    /**
     * The list always holds the five permissions, so the request is issued on every call and the
     * method returns false.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
        int accessFineLocationPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocationPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int readCalenderPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CALENDAR);
        int writeCalenderPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_CALENDAR);

        List<String> listPermissionsNeeded = new ArrayList<>();

        listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        listPermissionsNeeded.add(android.Manifest.permission.READ_CALENDAR);
        listPermissionsNeeded.add(android.Manifest.permission.WRITE_CALENDAR);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Every permission starts as granted, so one absent from the returned arrays
                // counts as granted; only returned results can fail the check.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                // Android delivers empty result arrays when the request is interrupted, and then
                // nothing is checked or logged.
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, so index i pairs a name
                    // with its result.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "all services permission granted");
                        // Reached only when all five permissions are granted; accessToApp just
                        // logs.
                        accessToApp();
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                    }
                }
                break;
            }
        }

    }

    private void accessToApp() {
        Logr.d(TAG, "Access Garanted");
    }
}
