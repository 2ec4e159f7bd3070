/*
 * Collects a phone number on a guided step: one editable phone-type action is prefilled with the
 * msisdn stored in Settings, and subclasses supply the guidance title, description and what to do
 * with the result. When the action is clicked, its text is run through PhoneUtils.getPhone. An
 * entry that cannot be parsed shows a toast and returns focus to the input, while a parsed one is
 * handed to onPhoneEntered.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v17.leanback.widget.GuidanceStylist;
import android.support.v17.leanback.widget.GuidedAction;
import android.text.InputType;
import android.widget.Toast;

import java.util.List;

import ru.obsavel.android.dao.Settings;
import ru.obsavel.android.tv.R;
import ru.obsavel.android.util.Phone;
import ru.obsavel.android.util.PhoneUtils;

public abstract class BaseEnterPhoneFragment extends BaseStepFragment {

    public abstract String getTitle();
    public abstract String getDescription();

    public abstract void onPhoneEntered(String phone);

    @Override
    public int onProvideTheme() {
        return R.style.AppTheme_GuidedStep_SignIn;
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(getTitle(), getDescription(), null, null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Id 0 is the id that onGuidedActionClicked checks for. Because the action is editable,
        // whatever the user types replaces the title and is read back through getLabel1.
        actions.add(new GuidedAction.Builder(getActivity())
                .id(0)
                .focusable(true)
                .description(R.string.signin_dialog_phone_input_label)
                .editInputType(InputType.TYPE_CLASS_PHONE)
                .editable(true)
                .title(Settings.getInstance().getMsisdn())
                .build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if(action.getId() == 0) {
            String enteredMsisdn = action.getLabel1().toString();
            final Phone phone = PhoneUtils.getPhone(enteredMsisdn);
            if(phone == null) {
                Toast.makeText(getActivity(), getString(R.string.phone_number_wrong), Toast.LENGTH_SHORT).show();
                focusEditInput();
            } else {
                // Passes the msisdn taken from the parsed Phone, not the raw text the user typed.
                onPhoneEntered(phone.getMsisdn());
            }
        } else if(action.getId() == 1) {
            getActivity().finishAfterTransition();
        }
    }
}
