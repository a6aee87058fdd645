/*
 * Shows a list of member-service screens above an empty container and opens the chosen one. Two
 * items open as dialogs over the list. The others replace the container on the back stack and hide
 * the list, which onBackPressed shows again once the stack is empty. An "index" extra opens one
 * item at once, but only on first creation.
 */
package th.co.movieplus;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privizo.hermes.android.mpth.AccountUserInformationFragment;
import com.privizo.hermes.android.mpth.CreditRecordFragment;
import com.privizo.hermes.android.mpth.RedemptionRecordFragment;
import com.privizo.hermes.android.mpth.TransactionHistoryFragment;
import com.privizo.hermes.android.mpth.UpdateAddressFragment;
import com.privizo.hermes.android.mpth.UpdatePhoneFragment;

/**
 * Hosts the member-service screens. The int extra "index" opens that Item at once; otherwise the
 * member picks one from the list.
 */
public class MemberServicesTestActivity extends ActionBarActivity {

    /**
     * value doubles as the position in the list and must equal the ordinal, because titles are
     * stored by value and clicks are read back by ordinal.
     */
    public enum Item {
        ACCOUNT_INFORMATION(0, R.string.account_information),
        CHANGE_ADDRESS(1, R.string.change_address),
        CHANGE_PHONE(2, R.string.change_phone_number),
        CREDIT_RECORD(3, R.string.credit_record),
        TRANSACTION_RECORD(4, R.string.transaction_record),
        REDEMPTION_RECORD(5, R.string.redemption_record);

        /**
         * Used as an array index, so the values must run from 0 to the number of items minus one
         * with no gaps or repeats.
         */
        private final int value;
        private final int titleResId;

        Item(int value, int titleResId) {
            this.value = value;
            this.titleResId = titleResId;
        }

        public int getValue() {
            return value;
        }
    }

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code, with the list above the container.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        FrameLayout container = new FrameLayout(this);
        // The container needs this id because fragment transactions find it by R.id.container.
        container.setId(R.id.container);
        root.addView(mListView);
        root.addView(container);
        setContentView(root);

        String[] titles = new String[Item.values().length];
        for (Item item : Item.values()) {
            // Stores each title at index value; a value out of range would throw here.
            titles[item.getValue()] = getString(item.titleResId);
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps a list position back to an Item through its ordinal, which is why value and
                // ordinal must agree.
                open(Item.values()[position]);
            }
        });

        // -1 when the extra is missing, which the range check below turns away.
        int index = getIntent().getIntExtra("index", -1);
        // On re-creation the fragment manager already restores what was shown, so reopening here
        // would add a second copy; an out-of-range index, e.g. 6, is ignored.
        if (savedInstanceState == null && index >= 0 && index < Item.values().length) {
            open(Item.values()[index]);
        }
    }

    private void open(Item item) {
        switch (item) {
            case CHANGE_ADDRESS:
                show(new UpdateAddressFragment(), UpdateAddressFragment.TAG);
                // Dialogs return early, so the title is not changed and the list stays visible
                // under them.
                return;
            case CHANGE_PHONE:
                show(new UpdatePhoneFragment(), UpdatePhoneFragment.TAG);
                return;
            case CREDIT_RECORD:
                replace(new CreditRecordFragment());
                break;
            case TRANSACTION_RECORD:
                replace(new TransactionHistoryFragment());
                break;
            case REDEMPTION_RECORD:
                replace(new RedemptionRecordFragment());
                break;
            // Covers ACCOUNT_INFORMATION, the only item not named above.
            default:
                replace(new AccountUserInformationFragment());
                break;
        }
        // Runs only for items shown in the container.
        setTitle(item.titleResId);
    }

    private void show(DialogFragment dialog, String tag) {
        // The tag names the dialog in the fragment manager so it can be found again.
        dialog.show(getSupportFragmentManager(), tag);
    }

    private void replace(Fragment fragment) {
        // Hidden before the swap so the fragment gets the screen; onBackPressed brings the list
        // back.
        mListView.setVisibility(View.GONE);
        // Each replace adds one back-stack entry, so one back press undoes one screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // super pops the top back-stack entry, or finishes the activity when there is none.
        super.onBackPressed();
        // Checked after the pop: a count of 0 means no container screen is left, so the list is
        // shown again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mListView.setVisibility(View.VISIBLE);
        }
    }
}
