package fr.brarator.gironde;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.fragments.LoginFragment;
import fr.brarator.gironde.models.FragmentTrasitionModel;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.SharedPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main activity of the application, displaying the login page.
 *
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Tag used to identify this activity main
     */
    public static String TAG_MAIN = "MainActivity";
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private Toolbar appBar;


    /**
     * Method invoked by android os during the management of this activity<br>
     * this method is responsible to bind this activity with the Main activity layout<br>
     * hide the toolbar, restore the server url and display the login page
     *
     * @param savedInstanceState  the restored android component state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bind this activity with the layout activity_main.xml
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        appBar = (Toolbar) findViewById(R.id.toolbar);
        appBar.setVisibility(View.GONE);
        // The stored server value, when present, replaces the default in Constants.COMPANY_URL for
        // the rest of the process; without a stored value the current default is kept.
        Constants.COMPANY_URL = SharedPrefs.getString(MainActivity.this, Constants.SERVER_VALUE_PREFS, Constants.COMPANY_URL);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameContainer,  LoginFragment.newInstance());
        // The login page is not added to the back stack, so back on it reaches finishAffinity in
        // onBackPressed.
        ft.commitAllowingStateLoss();

    }

    /**
     * Method invoked by the android os on saving the current state of the activity during
     * transition between current state and next state
     *
     * @param bundle The current instance of this activity
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {

    }


    /**
     * Method responsible for transition between two page in the application (Tab)<br>
     * we replace the current fragment with the new one and add it to the back stack
     *
     * @param fragment the target page
     */
    public void changeFragment(Fragment fragment){
        // The check matches the class name by substring, so any fragment class whose name contains
        // one of these words also hides the toolbar.
        if (fragment.getClass().toString().contains( "LoginFragment")||fragment.getClass().toString().contains( "RegistrationFragment")||
                fragment.getClass().toString().contains( "RegisterByCodeFragment")){
            appBar.setVisibility(View.GONE);
        } else {
            appBar.setVisibility(View.VISIBLE);
        }


        try {
            FragmentManager frm= getSupportFragmentManager();
            FragmentTransaction ft = frm.beginTransaction();
            ft.replace(R.id.frameContainer, fragment);
            // The back stack entry is named after the fragment class, which lets onBackPressed pop
            // back to the previous page.
            ft.addToBackStack(fragment.getClass().getName());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Method handling the user event <b>Back Button</b> in the android smartphone menu<br>
     * the previous page is displayed, or the application is closed when there is none.
     */

    @Override
    public void onBackPressed() {

        // With entries left only the last one is popped; with none the whole task is closed rather
        // than just this activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishAffinity();

        }

    }


    /**
     * Method responsible for transition between two page in the application with transition animation
     * (Tab)<br>
     * we replace the current fragment with the new one and add the shared element transitions
     *
     * @param fragment the target page
     */
    public void changeFragmentWithTransition(Fragment fragment, List<FragmentTrasitionModel> transitions) {

        FragmentManager frm = getSupportFragmentManager();
        FragmentTransaction ft = frm.beginTransaction();
        ft.replace(R.id.frameContainer, fragment);
        ft.addToBackStack(fragment.getClass().getName());

        for (FragmentTrasitionModel transition : transitions) {
            ft.addSharedElement(transition.getView(), transition.getTransitionName());
        }
        // Unlike changeFragment, this uses commit, which throws if the state is already saved, and
        // any exception is not caught here.
        ft.commit();

    }

    /**
     * Event bus method handling the change of fragment for displaying the destination fragment. This
     * event is called outside Main activity.
     *
     * @param event  The parameters to be handed
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.ChangeFragment event){
        // The change is posted to the main thread's queue so it runs after the current event
        // dispatch instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                changeFragment(event.fragment);
            }
        });
    }


    @Subscribe
    public void onEvent(final ApplicationEvents.ChangeFragmentWithTransition event){
        // Same posting as for ChangeFragment, so shared element views are read when the message
        // runs, not when the event is posted.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                changeFragmentWithTransition(event.fragment,event.transitions);
            }
        });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
