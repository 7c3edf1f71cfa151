package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryItem;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.JournalEntryActivity;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.app.utils.PhotoUtilActivity;
import com.meldatec.coach.exceptions.CoachException;

import java.text.SimpleDateFormat;

/**
 * This shows the details of a single journal entry.
 */
public class JournalEntryViewFragment extends BaseCoachFragment {

    /**
     * The given journal entry.
     */
    private JournalEntry entry;

    /** The associated activity. */
    private JournalEntryActivity activity;

    /** The date format string for showing the entry date. */
    SimpleDateFormat dateFormat;
    /** The time format string for showing the entry time. */
    SimpleDateFormat timeFormat;

    /** The date text label. */
    private TextView dateHeader;
    /** The title text label. */
    private TextView titleText;
    /** The time text label. */
    private TextView timeText;
    /** The notes. */
    private TextView notesText;
    /** The image. */
    private ImageView entryImage;
    /** The title layout for editable titles. */
    private ViewGroup titleLayout;
    /** The layout holding all the items. */
    private LinearLayout itemBucket;

    /**
     * Construct a fragment with the given journal entry.
     * @param entry a journal entry.
     * @return the fragment.
     */
    public static JournalEntryViewFragment newInstance(JournalEntry entry) {
        // create a new instance and associate a bundle with it.
        JournalEntryViewFragment fragment = new JournalEntryViewFragment();
        Bundle bundle = new Bundle();
        // The entry is stored as a parcelable under "entry" and read back in onCreate, so a
        // fragment recreated from its arguments still has it.
        bundle.putParcelable("entry", entry);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a JournalEntryActivity. onAttach runs before onCreate, so setupFab can
        // use activity there.
        this.activity = (JournalEntryActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entry = getArguments().getParcelable("entry");
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
        timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format));
        setupFab();
    }

    /** Sets up the fab as an edit button. */
    private void setupFab() {
        // The button lives in the activity's layout, so it may be absent. It is set up again on
        // each resume to open this entry's edit screen.
        ViewGroup tools = (ViewGroup) activity.findViewById(R.id.fab);
        if (tools != null) {
            tools.setVisibility(View.VISIBLE);
            TextView fabText = (TextView) tools.findViewById(R.id.fab_text);

            ImageButton fabImageButton = (ImageButton) tools.findViewById(R.id.fab_button);
            fabImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.showEditFragment(entry);
                }
            });
            fabImageButton.setImageResource(R.drawable.icon_top_bar_edit);

            fabText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // refresh the entry.
        entry = activity.refreshEntry(entry);
        bindEntry(entry);
        setupFab();
        CommonUtils.hideSoftKeyboard(getView());
    }

    /**
     * Associate the given entry with this fragment.
     * @param e the entry to show.
     */
    public void bindEntry(JournalEntry e) {
        // Needs the views found in onCreateView; calling this earlier reaches null views.
        entry = e;

        // set the non-editable fields.
        dateHeader.setText(dateFormat.format(entry.getJournalDate().getTime()));

        // Only entries with editable titles set the title text.
        if (!entry.isEditableTitle()) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleText.setText(entry.getJournalTitle());
        }
        timeText.setText(timeFormat.format(entry.getJournalDate().getTime()));

        // load the image.
        if (entry.getImageURI() != null) {
            // The image is shown only when a URI exists and a bitmap loads from it.
            entryImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = PhotoUtilActivity.loadBitmap(Uri.parse(entry.getImageURI()));
            if (bitmap != null) {
                entryImage.setImageBitmap(bitmap);
            } else {
                entryImage.setVisibility(View.GONE);
            }
        } else {
            entryImage.setVisibility(View.GONE);
        }

        // populate the entry row items.
        itemBucket.removeAllViews();
        // The bucket is cleared first, so rebinding on each resume doesn't add the item rows
        // twice.
        if (entry.getJournalEntryItemList() != null) {
            for (JournalEntryItem item : entry.getJournalEntryItemList()) {
                itemBucket.addView(new JournalItemRow(activity, item));
            }
        }

        // set the notes.
        notesText.setText(entry.getJournalNotes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // bind to all the views.
        View root = inflater.inflate(R.layout.journal_entry_view, container, false);
        dateHeader = (TextView)root.findViewById(R.id.date_header);
        titleText = (TextView)root.findViewById(R.id.entry_title);
        timeText = (TextView)root.findViewById(R.id.entry_time);
        entryImage = (ImageView)root.findViewById(R.id.entry_image);
        notesText = (TextView)root.findViewById(R.id.note_text);
        titleLayout = (ViewGroup)root.findViewById(R.id.title_layout);
        itemBucket = (LinearLayout)root.findViewById(R.id.item_bucket);

        // associate the entry.
        bindEntry(entry);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already added by the activity or other fragments, so only
        // this screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.view_journal_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId())
        {
            case R.id.menu_journal_delete:
                // delete the entry!
                handled = true;
                try {
                    // The result object is cast to Boolean; true means the entry was removed and
                    // this screen closes.
                    boolean removed = (Boolean) CoachApplication.getCoachFactory().getMenuAndSettingsInstance().removeJournal(entry).getObject();
                    if (removed) {
                        // go up to the list screen!
                        activity.finish();
                    } else {
                        DialogHelper helper = new DialogHelper(activity);
                        helper.showMessage(getResources().getString(R.string.technical_error));
                    }
                } catch (CoachException e) {
                    // After the error is handled, the screen is closed as well.
                    CommonUtils.handleCoachError(activity, e);
                    activity.finish();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
