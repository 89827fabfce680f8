/*
 * Read-only screen that sets the tab title and shows the tenant's name, email and rounded avatar.
 * It also fills the allocation number and getCafCenter value, showing the not-specified text when
 * the tenant or a value is null. The tenant is read once from BraratorLocataireManager when the
 * views are ready, and the fragment never registers on the event bus.
 */
package fr.brarator.gironde.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.views.RoundImage.RoundedTransformationBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_user_info)

public class UserInfoFragment extends Fragment {



    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.userMail)
    public TextView userMail;

    @ViewById(R.id.numAllocataireValue)
    public TextView numAllocataireValue;

    @ViewById(R.id.organiseCafValue)
    public TextView organiseCafValue;

    @ViewById(R.id.imgUser)
    public ImageView imgUser;

    @AfterViews
    public void afterViews() {

        // Posted on every view creation so the tab title follows this screen.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_information));

        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
        // A missing name part appears as the text "null".
        if (tenant != null) {
            userName.setText(tenant.getCivility()+ ". " + tenant.getFirstName() + " " + tenant.getLastName());
            userMail.setText(tenant.getEmail());
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(50)
                    .oval(false)
                    .build();

            // Loading is asynchronous, so the drawable check below may run before the picture
            // arrives.
            Picasso.with(getContext())
                    .load(tenant.getAvatarUrl())
                    .transform(transformation)
                    .into(imgUser);
        }

        // Default picture when nothing is set yet, including when there is no tenant.
        if(imgUser.getDrawable() == null)
            imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));

        // Only null counts as missing here; an empty string is shown as blank, unlike the length
        // checks on the coordinates screen.
        if(tenant != null && tenant.getAllocNumber() != null ) {

            numAllocataireValue.setText(tenant.getAllocNumber());
        }
        else
        {
            numAllocataireValue.setText(getString(R.string.Mob_not_specified));
        }

        if(tenant != null && tenant.getCafCenter() != null ) {

            organiseCafValue.setText(tenant.getCafCenter());
        }
        else
        {
            organiseCafValue.setText(getString(R.string.Mob_not_specified));
        }
    }
}
