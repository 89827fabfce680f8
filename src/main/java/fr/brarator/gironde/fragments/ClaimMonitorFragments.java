/*
 * Builds one page of a claim carousel, showing the claim at a given index of either the open or
 * the closed list held by BraratorLocataireManager. newInstance packs the index, a scale factor
 * and the list choice into arguments. onCreateView reads them back, inflates the page, fills its
 * texts through mapData, then scales the root CustomLinearLayout. The description comes from
 * nature and motif when a category is set, or from the comment passed through traduireMsg when
 * none is.
 */
package fr.brarator.gironde.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.CustomLinearLayout;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClaimMonitorFragments extends Fragment {

    private ClaimModel cm;
    private boolean isHistory;

    /**
     * Fragment.instantiate builds the fragment through its no-argument constructor and attaches
     * the bundle, so pos, scale and isHistory survive re-creation.
     */
    public static Fragment newInstance(Context context, int pos,
                                       float scale, boolean isHistory) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putBoolean("isHistory", isHistory);

        return Fragment.instantiate(context, ClaimMonitorFragments.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments is set only when the fragment was created through newInstance or
        // Fragment.instantiate with a bundle.
        int pos = this.getArguments().getInt("pos");
        isHistory = this.getArguments().getBoolean("isHistory");
        LinearLayout l = (LinearLayout) inflater.inflate(
                R.layout.fragment_claim_monitor, container, false);


        mapData(pos,l);






        CustomLinearLayout root = (CustomLinearLayout) l.findViewById(R.id.root);
        float scale = this.getArguments().getFloat("scale");
        root.setScaleBoth(scale);
        return l;
    }

    /**
     * The chosen list must be non-null and pos must be within range, or get throws. The list is
     * read when the view is created, so a changed list can yield a different claim.
     */
    private void mapData( int pos,LinearLayout l){
        TextView publishDate = (TextView) l.findViewById(R.id.claim_monitor_date);
         TextView claimTitle = (TextView) l.findViewById(R.id.claim_monitor_title);
        TextView claimDescription = (TextView) l.findViewById(R.id.claim_monitor_description);
        TextView claimStatut = (TextView) l.findViewById(R.id.claim_monitor_status);
        ImageView mStatusImg = (ImageView) l.findViewById(R.id.claim_monitor_status_img);
        String commentDetailsTxt =  getResources().getString(R.string.Mob_your_claim_concerns);


        if (isHistory)
            cm =  BraratorLocataireManager.getInstance().getClaimsHistory().get(pos);
        else
            cm =  BraratorLocataireManager.getInstance().getClaims().get(pos);

        // Non-empty category and non-empty motif give prefix + space + nature + space + "for"
        // string + space + motif. Non-empty category with an empty motif leaves the prefix alone.
        // Null or empty category appends the translated comment. getMOTIF must be non-null
        // whenever a category is set.
        if (cm.getCATEGORY() != null && !cm.getCATEGORY().isEmpty()) {
            if( !cm.getMOTIF().isEmpty()){
                commentDetailsTxt +=  getResources().getString(R.string.space_demo)+ cm.getNature()+ getResources().getString(R.string.space_demo) + getResources().getString(R.string.Mob_for)+getResources().getString(R.string.space_demo)+cm.getMOTIF();
            }
        }
        else
            commentDetailsTxt +=  traduireMsg(cm.getCOMMENT(),cm);


        if(cm.getDATE()!=null){
            publishDate.setText(String.format(getString(R.string.Mob_published_on_x),formatDate(cm.getDATE())));
            publishDate.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));

        }
        else {
            // With no date, the current time is shown as yyyy-MM-dd HH:mm:ss, left in the default
            // colour.
            publishDate.setText(String.format(getString(R.string.Mob_published_on_x),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        }
        if(cm.getNUMERO_PH()!=null){
            claimTitle.setText(String.format(getString(R.string.Mob_claim_number_x),cm.getNUMERO_PH()));
            claimTitle.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
            claimTitle.setTypeface(claimTitle.getTypeface(), Typeface.BOLD);
        }
        else {
            // A claim without a number hides its title row entirely.
            claimTitle.setVisibility(View.GONE);
        }
        claimDescription.setText(commentDetailsTxt);

        // isHistory alone picks the status: open shows the orange colour with status_ko, closed
        // shows the green colour with status_ok.
        if(!isHistory){
            claimStatut.setText(getString(R.string.Mob_your_claim_is_open));
            claimStatut.setTextColor(getResources().getColor(R.color.color_orange));
            mStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.status_ko));
        }
        else {
            claimStatut.setText(getString(R.string.Mob_your_claim_is_closed));
            claimStatut.setTextColor(getResources().getColor(R.color.green_gironde));
            mStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.status_ok));
        }
    }

    // Turns "yyyy-MM-dd HH:mm:ss..." into "dd/MM/yyyy HH:mm:ss..."
    private String formatDate(String date) {
        // Needs at least 11 characters, otherwise substring throws. For example, "YYYY-MM-DD
        // hh:mm:ss" becomes "DD/MM/YYYY hh:mm:ss"; everything from index 11 onward is kept
        // unchanged.
        String year=date.substring(0,4);
        String mois=date.substring(5,7);
        String day=date.substring(8,10);


        return day+"/"+mois+"/"+year+" "+date.substring(11);

    }

    public String traduireMsg(String entry,ClaimModel model){
        // Only when TEMP_DEMAND equals "1", ignoring case, is the comment replaced. The phrases
        // are tested in order as substrings, the first match wins, and unmatched text becomes a
        // generic pending-update message. In this branch both TEMP_DEMAND and entry must be
        // non-null.
        if(model.getTEMP_DEMAND().equalsIgnoreCase("1")){
            if((entry.contains("A claim for updating the insurance or insurer, using web services")))
                entry= "Une demande de mise à jour de votre contrat d’assurance est en cours";
            else if(entry.contains("an update your contact information request"))
                entry= "une demande de mise à jour de vos coordonnées est en cours";
            else if(entry.contains("an update your subscriptions request"))
                entry= "une demande de mise à jour de vos abonnements est en cours";
            else if(entry.contains("Asking for professional situation update"))
                entry= "une demande de mise à jour de votre situation professionnelle est en cours";
            else if(entry.contains("an update your billing address request"))
                entry= "une demande de mise à jour de votre adresse de facturation est en cours";
            else
                entry= "une demande de mise à jour est en cours";
        }
        // Any other TEMP_DEMAND returns the comment unchanged, or null if the comment was null.
        return entry;
    }
}
