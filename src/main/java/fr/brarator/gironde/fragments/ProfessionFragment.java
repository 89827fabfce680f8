/*
 * Shows the signed-in tenant's professional details and runs a two-step update of them through the
 * event bus. afterViews fills the header and read-only values from the shared tenant singleton and
 * wires two spinners whose selections store numeric ids in fields. The update button queues a
 * check request; an updatProfessionInfoTaskDone result either returns to MyInfoFragment_ or opens
 * the prefilled edit form. Confirming sends the form fields and stored ids, and
 * validateUpdatProfessionInfoTaskDone reports the outcome and returns to MyInfoFragment_. Handlers
 * act only on events whose destination matches TAG, except the updateProfessionTaskDone handler,
 * which acts on every such event it receives.
 */
package fr.brarator.gironde.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.SocioProfessionalCategoryModel;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.models.TypeEmployementContractModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Tools;
import fr.brarator.gironde.views.RoundImage.RoundedTransformationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user_info)
public class ProfessionFragment extends Fragment {
    /**
     * Compared case-insensitively with event.destination in the handlers, so results addressed to
     * other screens are ignored.
     */
    public static String TAG = "ProfessionFragment";
    /**
     * Set by the professional-situation spinner listener from the selected item's id parsed as an
     * int; it stays 0 until a selection fires and is sent as idSocioProCat.
     */
    int idSocioProCategory;
    /**
     * Set the same way by the contract spinner listener and sent as idTypeEmploymentContract; 0
     * until a selection fires.
     */
    int idTypeEmployementContract;
    @ViewById(R.id.userName)
    public TextView userName;
    @ViewById(R.id.userMail)
    public TextView userMail;
    @ViewById(R.id.numAllocataireValue)
    public TextView numAllocataireValue;
    @ViewById(R.id.numAllocataire)
    public TextView numAllocataire;
    @ViewById(R.id.organiseCafValue)
    public TextView organiseCafValue;
    @ViewById(R.id.organiseCaf)
    public TextView organiseCaf;
    @ViewById(R.id.employer)
    public TextView employer;
    @ViewById(R.id.employerValue)
    public TextView employerValue;
    @ViewById(R.id.imgUser)
    public ImageView imgUser;
    @ViewById(R.id.parent)
    public RelativeLayout parentLayout;
    @ViewById(R.id.profesional_situaltion_spinner)
    public Spinner professionalSituation;
    @ViewById(R.id.type_contract_spinner)
    public Spinner contractType;
    @ViewById(R.id.updateFormLayout)
    public RelativeLayout container;
    @ViewById(R.id.typeContratvalue)
    public TextView typeContractValue;
    @ViewById(R.id.type_contrat_label)
    public TextView typeContratLabel;
    @ViewById(R.id.updateBillingInfo)
    public Button updateBtn;
    @ViewById(R.id.employerEdit)
    public EditText employeurEdit;
    @ViewById(R.id.proffesionEdit)
    public EditText professionEdit;
    @ViewById(R.id.adress1)
    public EditText adress1;
    @ViewById(R.id.adress2)
    public EditText adress2;
    @ViewById(R.id.adress3)
    public EditText adress3;
    @ViewById(R.id.zipCode)
    public EditText zipCode;
    @ViewById(R.id.ville)
    public EditText ville;
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    /**
     * Static and replaced by a new Volley queue on every update click and every confirmation, so
     * all instances share the latest one.
     */
    public static RequestQueue requestQueueProfession;

    @AfterViews
    public void afterViews() {

        // All setup runs in one try, so an exception at any step skips every later step and only
        // prints the stack trace.
        try {
            // EventBus.register throws if the subscriber is already registered, and afterViews
            // runs each time the view is created, hence the guard; onDestroyView unregisters.
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_profession));

            final TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

            employer.setVisibility(View.VISIBLE);
            employerValue.setVisibility(View.VISIBLE);
            // The layout's two labels are retitled for this screen; their value views are filled
            // further down.
            organiseCaf.setText(getString(R.string.Mob_profession_minsc));
            numAllocataire.setText(getString(R.string.Mob_professional_situation));
            updateBtn.setVisibility(View.VISIBLE);

            //professionalSituation
            final ArrayList<SocioProfessionalCategoryModel> list = BraratorLocataireManager.getInstance().getCategories();
            // The list is captured by the listener so a spinner position indexes the same list the
            // adapter shows.
            ArrayAdapter<SocioProfessionalCategoryModel> adp = new ArrayAdapter<SocioProfessionalCategoryModel>(getContext(),
                    android.R.layout.simple_spinner_item, list);
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            professionalSituation.setAdapter(adp);
            professionalSituation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id is a string; Integer.parseInt throws NumberFormatException on a
                    // non-numeric id, and this callback runs outside the surrounding try.
                    idSocioProCategory = Integer.parseInt(list.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //Contract
            final ArrayList<TypeEmployementContractModel> listContract = BraratorLocataireManager.getInstance().getTypeContracts();
            ArrayAdapter<TypeEmployementContractModel> adpapter = new ArrayAdapter<TypeEmployementContractModel>(getContext(),
                    android.R.layout.simple_spinner_item, listContract);
            adpapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contractType.setAdapter(adpapter);
            contractType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    idTypeEmployementContract = Integer.parseInt(listContract.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Produces civility, a dot and a space, then last name and first name separated by a
            // space.
            userName.setText(tenant.getCivility() + ". " + tenant.getLastName() + " " + tenant.getFirstName());
            userMail.setText(tenant.getEmail());
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(50)
                    .oval(false)
                    .build();
            // Picasso loads asynchronously and sets the rounded image on imgUser when the load
            // finishes.
            Picasso.with(getContext())
                    .load(tenant.getAvatarUrl())
                    .transform(transformation)
                    .into(imgUser);
            // Unless Picasso served the image synchronously from memory, the drawable is still
            // null here, so the default user drawable shows until the load completes.
            if (imgUser.getDrawable() == null) {
                imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
            }
            // The detailed values are filled only when the tenant has an employer with a name;
            // otherwise every value shows the not-specified text.
            if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
                // Tools.getProfession maps the employer's contract type to a label; a null or
                // empty label falls back to not specified.
                String profession = Tools.getProfession(tenant.getEmployer().getTypeContrat());

                if (profession == null || profession.isEmpty()) {
                    numAllocataireValue.setText(getString(R.string.Mob_not_specified));
                } else {
                    numAllocataireValue.setText(profession);
                }
                // The contract label and value are hidden, though the value is still filled below.
                typeContratLabel.setVisibility(View.GONE);
                typeContractValue.setVisibility(View.GONE);
                typeContractValue.setText(Tools.getProfessionContrat(tenant.getEmployer().getIdTypeEmployement()));
                String professionNature = tenant.getEmployer().getNature();
                if (professionNature == null || professionNature.isEmpty()) {
                    organiseCafValue.setText(getString(R.string.Mob_not_specified));
                } else {
                    organiseCafValue.setText(professionNature);
                }
                if (tenant.getEmployer().getAdress().getFullAddress() != null)
                    employerValue.setText(tenant.getEmployer().getEmployer());
                else employerValue.setText(tenant.getEmployer().getEmployer());
            } else {
                numAllocataireValue.setText(getString(R.string.Mob_not_specified));
                typeContractValue.setText(getString(R.string.Mob_not_specified));
                organiseCafValue.setText(getString(R.string.Mob_not_specified));
                employerValue.setText(getString(R.string.Mob_not_specified));
            }
        } catch (Exception e) {
            // Failures here are only printed; the screen keeps whatever was set before the
            // exception.
            e.printStackTrace();
        }
    }

    @Click(R.id.updateBillingInfo)
    public void updateProfesion() {
        // Checks the contract at the stored contract position; progress replaces the details until
        // a result handler hides the progress again.
        requestQueueProfession = Volley.newRequestQueue(getActivity());
        // get on the contract list throws if the stored position is out of range, and nothing here
        // catches it.
        requestQueueProfession.add(NetworkTasks.checkUpdateProfession(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        updateProgress.setVisibility(View.VISIBLE);
        parentLayout.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.update)
    public void confirmationUpdateClicked() {
        Map<String, String> params = new HashMap<>();

        // The three street lines are joined with single spaces, so empty lines leave extra spaces:
        // "A", "", "B" gives "A  B" with two spaces.
        String address = adress1.getText().toString() + " " + adress2.getText().toString() + " " + adress3.getText().toString();
        // The ids are turned into strings by concatenation; a spinner that never fired sends "0".
        params.put("idSocioProCat", idSocioProCategory + "");
        params.put("idTypeEmploymentContract", idTypeEmployementContract + "");
        params.put("job", professionEdit.getText().toString());
        params.put("employer", employeurEdit.getText().toString());
        params.put("address", address);
        params.put("zipcode", zipCode.getText().toString());
        params.put("city", ville.getText().toString());

        requestQueueProfession = Volley.newRequestQueue(getContext());
        requestQueueProfession.add(NetworkTasks.updateProfessionInfo(params));

    }

    @Click(R.id.cancel)
    public void cancelClicked() {

        // Restores the read-only view: form hidden, update button and details shown, progress
        // hidden.
        container.setVisibility(View.GONE);
        updateBtn.setVisibility(View.VISIBLE);
        parentLayout.setVisibility(View.VISIBLE);
        updateProgress.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.updatProfessionInfoTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            updateProgress.setVisibility(View.GONE);

            // On success a toast shows and the host is asked to swap in a fresh MyInfoFragment_;
            // otherwise the edit form opens prefilled from the tenant.
            if (event.success) {
                Toast.makeText(getContext(), "Vous avez déja une demande de mise à jour de situation professionnelle en cours", Toast.LENGTH_SHORT).show();
                MyInfoFragment_ myInfoFragment = new MyInfoFragment_();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myInfoFragment));
            } else {
                try {
                    container.setVisibility(View.VISIBLE);
                    // The update button is hidden while the form is open; cancelClicked shows it
                    // again.
                    updateBtn.setVisibility(View.GONE);
                    final TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
                    if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
                        professionEdit.setText(tenant.getEmployer().getNature());
                        employeurEdit.setText(tenant.getEmployer().getEmployer());
                        zipCode.setText(tenant.getEmployer().getAdress().getZipCode());
                        ville.setText(tenant.getEmployer().getAdress().getCity());
                        adress1.setText(tenant.getEmployer().getAdress().getStreet1());
                        adress2.setText(tenant.getEmployer().getAdress().getStreet2());
                        // getIndex returns 0 when no spinner item matches, so an unknown label
                        // selects the first entry, and the selection in turn sets the id field
                        // through the listener.
                        professionalSituation.setSelection(getIndex(professionalSituation, Tools.getProfession(tenant.getEmployer().getTypeContrat())));
                        contractType.setSelection(getIndex(contractType, Tools.getProfessionContrat(tenant.getEmployer().getIdTypeEmployement())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Acts only when the message equals that marker string; the screen is then replaced by
        // LoginFragment and the dashboard toolbar is hidden through its static field.
        if (event.destination.equalsIgnoreCase(TAG) && event.msg.equalsIgnoreCase("isLogged_999")) {
            Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameContainer, LoginFragment.newInstance());
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws when the
            // activity state has already been saved.
            ft.commitAllowingStateLoss();
            DashboardActivity.mToolbar.setVisibility(View.GONE);

        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.validateUpdatProfessionInfoTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            // Either outcome shows a toast and then returns to a new MyInfoFragment_.
            if (event.success) {

                Toast.makeText(getContext(), " Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(), " Une erreur s'est produite, veuillez réessayer ultérieurement.", Toast.LENGTH_SHORT).show();

            }
            MyInfoFragment_ myInfoFragment = new MyInfoFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myInfoFragment));
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.updateProfessionTaskDone event) {
        // No destination check here, so every updateProfessionTaskDone event opens the form.
        container.setVisibility(View.VISIBLE);
        updateProgress.setVisibility(View.GONE);
        updateBtn.setVisibility(View.GONE);
        final TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

        // The situation spinner is preselected even when the employer name is null, while the text
        // fields below need a non-null name.
        if (tenant != null && tenant.getEmployer() != null)
            professionalSituation.setSelection(getIndex(professionalSituation, Tools.getProfession(tenant.getEmployer().getTypeContrat())));

        if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
            professionEdit.setText(tenant.getEmployer().getNature());
            employeurEdit.setText(tenant.getEmployer().getEmployer());
            zipCode.setText(tenant.getEmployer().getAdress().getZipCode());
            ville.setText(tenant.getEmployer().getAdress().getCity());
            adress1.setText(tenant.getEmployer().getAdress().getStreet1());
            adress2.setText(tenant.getEmployer().getAdress().getStreet2());
            adress3.setText(tenant.getEmployer().getAdress().getStreet3());
            Log.e("getStreet1", tenant.getEmployer().getAdress().getStreet1());
            Log.e("getStreet2", tenant.getEmployer().getAdress().getStreet2());
            Log.e("getStreet3", tenant.getEmployer().getAdress().getStreet3());
        }

    }

    /**
     * Scans the spinner items in order, comparing each item's toString with myString ignoring
     * case, and returns the first match or 0; for items "A", "B" and myString "b" it returns 1,
     * and a null myString never matches, giving 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in afterViews; a recreated view registers again.
        EventBus.getDefault().unregister(this);
    }
}
