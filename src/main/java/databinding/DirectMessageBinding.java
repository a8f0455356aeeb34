/*
 * Inflates the direct message layout and looks up its number, message, country code and send views
 * once, so callers use these fields instead of findViewById. An instance is made only through
 * inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.stocksapps.status.saver_to_gallery.R;

/**
 * The views of R.layout.direct_message, bound by hand.
 */
public class DirectMessageBinding {
    private final View root;
    public final EditText editTextNumber;
    public final EditText editTextMessage;
    public final CountryCodePicker countryCodePicker;
    public final Button buttonSend;

    private DirectMessageBinding(View root) {
        this.root = root;
        editTextNumber = root.findViewById(R.id.editTextNumber);
        editTextMessage = root.findViewById(R.id.editTextMessage);
        countryCodePicker = root.findViewById(R.id.countryCodePicker);
        buttonSend = root.findViewById(R.id.buttonSend);
    }

    public static DirectMessageBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches getRoot itself, for example with
        // setContentView or as a dialog's view.
        return new DirectMessageBinding(inflater.inflate(R.layout.direct_message, null, false));
    }

    public View getRoot() {
        return root;
    }
}
