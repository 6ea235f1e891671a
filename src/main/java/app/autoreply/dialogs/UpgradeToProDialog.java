/*
 * A bottom sheet offering four subscription periods. Each button label is filled with the price
 * from a row in augmentedSkuDao, the table SkuDetailsSaver writes, found by sku id, or with a
 * fixed fallback price when no row exists. A click logs that sku id, hands it to the listener
 * through onText, and closes the dialog. The same id strings are used for the lookups, the logged
 * events and the listener calls, so a label and its click refer to the same product.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import app.main.models.AugmentedSkuDetails;
import app.message.store.AugmentedSkuDaoImpl;
import app.net.TextListener;

public final class UpgradeToProDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * May be null. Then clicks do nothing and the dialog does not close.
     */
    public final TextListener listener;
    public Context context;
    /**
     * The four buttons are kept as fields because onClick tells them apart by reference.
     */
    public MaterialButton monthlyButton;
    public MaterialButton quarterlyButton;
    public MaterialButton semiannuallyButton;
    public MaterialButton annuallyButton;

    public UpgradeToProDialog(Context context1, TextListener listener) {
        super(context1);
        context = context1;
        this.listener = listener;
        View viewUpgradeToPro = LayoutInflater.from(context1)
                .inflate(R.layout.dialog_upgrade_to_pro, null, false);
        setContentView(viewUpgradeToPro);
        // These are looked up on the inflated view with R.id directly, unlike the other dialogs,
        // which use ResourceIds.
        monthlyButton = (MaterialButton) viewUpgradeToPro.findViewById(R.id.btnmonthly);
        quarterlyButton = (MaterialButton) viewUpgradeToPro.findViewById(R.id.btnquatrly);
        semiannuallyButton = (MaterialButton) viewUpgradeToPro.findViewById(R.id.btnsemiannually);
        annuallyButton = (MaterialButton) viewUpgradeToPro.findViewById(R.id.btnannually);

        monthlyButton.setOnClickListener(this);
        quarterlyButton.setOnClickListener(this);
        semiannuallyButton.setOnClickListener(this);
        annuallyButton.setOnClickListener(this);

        // Each lookup fetches the DAO again and queries it synchronously in the constructor. A
        // null result means no row is stored for that sku id.
        AugmentedSkuDetails monthlyDetails = ((AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(context).augmentedSkuDao())
                .findBySku("monthly_subscription");
        AugmentedSkuDetails quarterlyDetails = ((AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(context).augmentedSkuDao())
                .findBySku("quarterly_subscription");
        AugmentedSkuDetails semiannuallyDetails = ((AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(context).augmentedSkuDao())
                .findBySku("semiannually_subscription");
        AugmentedSkuDetails annuallyDetails = ((AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(context).augmentedSkuDao())
                .findBySku("annually_subscription");

        // Each period's string resource acts as a format with the price as its only argument. If
        // the format has no placeholder, String.format ignores the price.
        if (monthlyDetails != null) {
            String format = context.getString(R.string.monthly);
            monthlyButton.setText(String.format(format, monthlyDetails.price));
        } else {
            // Used when no monthly row is stored, for example before any product query has saved
            // results. The fallback is a fixed string, not a localized price.
            monthlyButton.setText(String.format(context.getString(R.string.monthly), "$1.99"));
        }
        if (quarterlyDetails != null) {
            String formatQuaterly = context.getString(R.string.quarterly);
            quarterlyButton.setText(
                    String.format(
                            formatQuaterly,
                            quarterlyDetails.price
                    )
            );
        } else {
            // Same fallback rule as for the monthly button, with its own fixed price.
            quarterlyButton.setText(
                    String.format(
                            context.getString(R.string.quarterly),
                            "$4.99"
                    )
            );
        }
        if (semiannuallyDetails != null) {
            String formatSemiAnually = context.getString(R.string.semiannually);
            semiannuallyButton.setText(
                    String.format(
                            formatSemiAnually,
                            semiannuallyDetails.price
                    )
            );
        } else {
            // Same fallback rule again for the semiannual button.
            semiannuallyButton.setText(
                    String.format(
                            context.getString(R.string.semiannually),
                            "$7.99"
                    )
            );
        }
        // The annual label is built into a local first and set once. The result matches the other
        // three buttons.
        String format;
        if (annuallyDetails != null) {
            format = String.format(context.getString(R.string.annually), annuallyDetails.price);
        } else {
            format = String.format(context.getString(R.string.annually), "$10.99");
        }
        annuallyButton.setText(format);
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are ignored entirely, including closing the dialog.
        if (listener != null) {
            if (view == monthlyButton) {
                // The event name equals the sku id sent to the listener on the next line.
                AppAutoReply.instance.logEvent("monthly_subscription");
                listener.onText("monthly_subscription");
            } else if (view == quarterlyButton) {
                AppAutoReply.instance.logEvent("quarterly_subscription");
                listener.onText("quarterly_subscription");
            } else if (view == semiannuallyButton) {
                AppAutoReply.instance.logEvent("semiannually_subscription");
                listener.onText("semiannually_subscription");
            } else if (view == annuallyButton) {
                AppAutoReply.instance.logEvent("annually_subscription");
                listener.onText("annually_subscription");
            }
            // Runs after any click handled here, so the dialog closes once a period is chosen.
            cancel();
        }
    }

}
