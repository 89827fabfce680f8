/*
 * Hosts the tenant dashboard: it shows DashboardFragment in the frameContainer and then swaps
 * fragments whenever an ApplicationEvents.ChangeFragment event arrives on the EventBus.
 * ApplicationEvents.ChangeTabTitle events reconfigure the shared toolbar between a home state and
 * a titled sub-page state. The activity is registered on the bus in onCreate and unregistered in
 * onDestroy, so events are only handled while it exists. Logging out goes through a confirmation
 * dialog that clears the static lease lists held by JSONParser and restarts at MainActivity.
 */
package fr.brarator.gironde.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import fr.brarator.gironde.MainActivity;
import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.fragments.DashboardFragment;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.JSONParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DashboardActivity extends AppCompatActivity {

    private GoogleApiClient client;

    private static String message1 = "The elevator C is broken";
    private static String message2 = " In the next month: The building will be under work";
    private static  String message3 = " In the next week: The car park will be under work";
    public static String className;
    private TextView tabTitle;
    private ImageView backButton;
    private ImageView toolbarLogo;
    /**
     * Static, so it always points at the toolbar of the most recently created DashboardActivity.
     */
    public static Toolbar mToolbar;
    private ImageView disconnect;

    /**
     * Method called by the Android OS when the Dashboard activity is created.<br>
     * We bind this activity with the layout activity_main.xml.<br>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the layout of MainActivity, so it provides the same toolbar, title, logo, back
        // and disconnect views, and the frameContainer.
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // get action bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.custom_toolbar_bg));
        tabTitle = (TextView) findViewById(R.id.tabTitle);
        toolbarLogo = (ImageView) findViewById(R.id.toolbar_logo);
        backButton = (ImageView) findViewById(R.id.back_button);
        // Starts hidden because the first screen is the dashboard root; a ChangeTabTitle event
        // with a non-zero title makes it visible.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        disconnect = (ImageView) findViewById(R.id.disconnect);
        disconnect.setVisibility(View.VISIBLE);
        // This first listener logs out with no confirmation; the first ChangeTabTitle event
        // replaces it.
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing every activity in the task before starting MainActivity leaves the
                // login screen as the only activity.
                finishAffinity();
                startActivity(new Intent(DashboardActivity.this, MainActivity.class));
            }
        });

        //When come from popup from notification
        if (getIntent().getExtras() != null && getIntent().hasExtra("comeFromPopup")) {
            new MaterialDialog.Builder(this)
                    .title("")
                    .iconRes(R.drawable.ibeacon)
                    .content(getIntent().getStringExtra("message"))
                    .positiveText("Ok")
                    .maxIconSize(160)
                    .show();
        }

        // The root dashboard fragment is not added to the back stack, so the stack count stays at
        // 0 on the dashboard and onBackPressed then offers to log out.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameContainer, DashboardFragment.newInstance() );
        ft.commit();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();


    }


    /**
     * Method used to change the current fragment displayed
     * @param fm the fragment to display in the current activity
     */
    public void changeFragment(Fragment fm) {
        // Skips fragment transactions on an activity that is finishing or already destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        String backStateName =  fm.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        // Flag 0 pops down to the most recent entry with this name but keeps that entry, so an
        // existing screen is reused and the passed instance is dropped. Example: with stack
        // entries A, B, C, a request for B pops C, shows B and returns true.
        boolean fragmentPopped = manager.popBackStackImmediate (backStateName, 0);

        // The back stack name is the class name, so only one entry per fragment class is created
        // by this method.
        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null){ //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE).replace(R.id.frameContainer, fm);
            ft.addToBackStack(fm.getClass().getName());
            ft.commitAllowingStateLoss();
            // Runs the commit at once, so a following changeFragment call already sees this entry
            // when it calls popBackStackImmediate.
            manager.executePendingTransactions();
        }

    }

    @Subscribe
    public void onEvent(final ApplicationEvents.ChangeFragment event){
        // EventBus calls subscribers on the posting thread by default. The Handler posts to that
        // thread's looper, so the fragment change runs after the current dispatch finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                changeFragment(event.fragment);
            }
        });
    }

    /**
     * Method on handling the event based on the EventBus framework
     * @param event the event thrown by the other Activity
     */
    @Subscribe
    public void onEvent(ApplicationEvents.ChangeTabTitle event){
        // The title is a string resource id, and 0 marks the dashboard home: the logo shows, the
        // back arrow hides, and the disconnect icon asks for confirmation before logging out.
        if (event.title == 0){
            tabTitle.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            toolbarLogo.setVisibility(View.VISIBLE);

            disconnect.setImageResource(R.drawable.deconnexion);
            disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //handle disconnect button
                    AlertDialogCreate();
                }
            });

        } else {
            // setText with an int loads the string resource with that id.
            tabTitle.setText(event.title);
            tabTitle.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            toolbarLogo.setVisibility(View.INVISIBLE);

            disconnect.setImageResource(R.drawable.ic_home);
            disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarting DashboardActivity in a cleared task discards the whole fragment
                    // back stack, which brings the user back to the home dashboard.
                    finishAffinity();
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                }
            });
        }
    }
    /**
     * Builds, shows and styles the logout confirmation dialog. It is used both by the disconnect
     * icon and by back presses on the root screen.
     */
    public void AlertDialogCreate(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle(R.string.deconnexion);
        builder.setMessage(R.string.Request_deconnexion);
        builder.setPositiveButton("Oui", null);
        builder.setNegativeButton("Non", null);
        // This listener replaces the null one set just above, because only the last
        // setPositiveButton call is kept.
        builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                finishAffinity();
                // Empties the static lease lists, so data from this session is not visible after
                // the next login.
                JSONParser.logementBailArray.clear();
                JSONParser.stationnementBailArray.clear();
                JSONParser.garageBailArray.clear();
                JSONParser.jardinBailArray.clear();
                startActivity(new Intent(DashboardActivity.this, MainActivity.class));
            }
        }).create();
        builder.setNegativeButton("Non", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        AlertDialog alert = builder.create();
        alert.show();
        // AlertDialog.getButton returns the buttons only once the dialog has been shown, so the
        // styling has to come after show().
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.bg_button_black);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setGravity(Gravity.CENTER);
        // Assumes the buttons sit in a LinearLayout; the 20 px right margin keeps the "Non" button
        // apart from "Oui".
        LinearLayout.LayoutParams param0 = (LinearLayout.LayoutParams) alert.getButton(DialogInterface.BUTTON_NEGATIVE).getLayoutParams();
        param0.rightMargin = 20;
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(param0);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.bg_button_blue_dark);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setGravity(Gravity.CENTER);
    }

    /**
     * Method to manage menu and back action at the device level.
     */
    @Override
    public void onBackPressed() {

        // Pops the last sub-page if there is one; on the root dashboard, back asks to log out
        // instead of leaving the app.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        else {
                AlertDialogCreate();
        }
    }


    private void askPhoneCallPermission() {
        // The request code identifies the answer to this permission request when the result is
        // delivered.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, Constants.PHONE_CALL_PERMISSION);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}
