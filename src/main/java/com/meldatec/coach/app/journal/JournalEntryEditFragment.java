/*
 * Lets the user edit one journal entry that arrives as a parcelable argument. The fragment shows
 * the entry's date, optional title, photo and notes, plus one JournalEntryItemView per item, and
 * saves through the menu-and-settings instance of the hosting JournalEntryActivity. onCreate takes
 * the entry from the arguments or, after recreation, from saved state. bindEntry then fills the
 * views that onCreateView has just looked up. Both the save click and onSaveInstanceState rebuild
 * the item list by asking each row view for its updated item, so the entry object carries all
 * edits. The options menu adds a photo action when the entry allows photos. When both the tracker
 * sequence id and the journal id are -1, it also adds one item per journal entry type.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryItem;
import com.meldatec.coach.api.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.JournalEntryActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.app.utils.PhotoUtilActivity;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JournalEntryEditFragment extends BaseCoachFragment
{
    /**
     * Entry being edited. The save click and onSaveInstanceState change it in place, and its item
     * list is shared with the row views.
     */
    private JournalEntry   entry;
    private TextView       dateHeader;
    private TextView       titleText;
    private TextView       timeText;
    private TextView       notesText;
    private ImageView       photoView;
    private TextView       saveButton;
    private LinearLayout   itemContainer;
    private ViewGroup      titleLayout;

    JournalEntryActivity   activity;
    SimpleDateFormat       dateFormat;
    SimpleDateFormat       timeFormat;

    /**
     * Photo currently shown, with null meaning no photo. It is copied into the entry as a string
     * on save and on state save.
     */
    private Uri            imageUri;
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate.
     */
    String                 titleKey  = "_store_title_";
    String                 notesKey = "_store_notes_";
    String                 entryKey = "_store_entry_";
    /**
     * Matched in onActivityResult to recognise the answer from the photo activity.
     */
    private int                  photoRequestCode = 2;

    /**
     * Stores the entry under the "editentry" argument key that onCreate reads; fragment arguments
     * survive recreation.
     */
    public static JournalEntryEditFragment newInstance(JournalEntry editEntry)
    {
        JournalEntryEditFragment fragment = new JournalEntryEditFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("editentry", editEntry);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This cast means the fragment works only inside a JournalEntryActivity; any other host
        // throws ClassCastException here.
        this.activity = (JournalEntryActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        entry = getArguments().getParcelable("editentry");
        // Saved state wins over the arguments so that edits survive recreation. The title is saved
        // only when it is editable, hence the extra key check, while notes are always saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(entryKey))
        {
            entry = savedInstanceState.getParcelable(entryKey);
            if (savedInstanceState.containsKey(titleKey))
            {
                entry.setJournalTitle(savedInstanceState.getString(titleKey));
            }
            entry.setJournalNotes(savedInstanceState.getString(notesKey));
        }
        // A missing date is set to the current time so that bindEntry and the header can format it
        // without a null check.
        if(entry.getJournalDate() == null){
            entry.setJournalDate(Calendar.getInstance());
        }
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
        timeFormat = new SimpleDateFormat(getResources().getString(R.string.time_format));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Covers the case where the field is still null when the view is built.
        if (activity == null)
        {
            activity = (JournalEntryActivity) getActivity();
        }

        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.journal_entry_edit, container, false);

        dateHeader = (TextView) view.findViewById(R.id.date_header);
        titleText = (TextView) view.findViewById(R.id.entry_title);
        timeText = (TextView) view.findViewById(R.id.entry_time);
        photoView = (ImageView) view.findViewById(R.id.entry_image);
        notesText = (TextView) view.findViewById(R.id.note_text);

        titleLayout = (ViewGroup) view.findViewById(R.id.title_layout);
        itemContainer = (LinearLayout) view.findViewById(R.id.item_bucket);

        notesText.setHint(getResources().getString(R.string.journal_add_notes));

        saveButton = (TextView) view.findViewById(R.id.submit_save);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Gathers every edited field into the entry before sending it. Children of the
                // container that are not row views are skipped.
                entry.setJournalTitle(titleText.getText().toString());
                if (imageUri != null)
                {
                    entry.setImageURI(imageUri.toString());
                }
                else
                {
                    entry.setImageURI(null);
                }

                List<JournalEntryItem> editedItems = new ArrayList<JournalEntryItem>();
                // Starts true and is ANDed with each row's hasValue, so a single empty mandatory
                // row blocks the save. For example, three rows answering true, false and true give
                // false, and the form error is shown.
                boolean hasValues = true;
                for (int i = 0; i < itemContainer.getChildCount(); i++)
                {
                    View childView = itemContainer.getChildAt(i);
                    if (childView instanceof JournalEntryItemView)
                    {
                        JournalEntryItem item = ((JournalEntryItemView) childView).getUpdatedItem();
                        hasValues = hasValues && ((JournalEntryItemView) childView).hasValue();
                        editedItems.add(item);

                    }
                }

                entry.setJournalEntryItemList(editedItems);
                entry.setJournalNotes(notesText.getText().toString());
                // The date is reset to now on every save, replacing whatever date the header
                // showed.
                entry.setJournalDate(Calendar.getInstance());

                if (hasValues)
                {
                    int entryId;
                    try
                    {
                        CoachResponse<Integer> response = activity.getCoachFactory().getMenuAndSettingsInstance()
                                .setJournal(entry);

                        // SUCCESS opens the saved id in view mode. WARNING_LOW_BMI still returns
                        // an id, but it shows the doctor-consultation text and reopens that id for
                        // editing. Any other code shows its mapped error message and leaves the
                        // form as it is.
                        switch (response.getCoachErrorCode())
                        {
                            case SUCCESS:
                                entryId = response.getObject();
                                activity.viewEntry(entryId);
                                break;
                            case WARNING_LOW_BMI:
                                new DialogHelper(activity).showPlainMessage(getResources().getString(
                                        R.string.journal_activity_title), getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_9_1_DOCTOR_CONSULTATION_INSTRUCTION));
                                entryId = response.getObject();
                                activity.editEntry(entryId);
                                break;

                            default:
                                new DialogHelper(activity).showPlainMessage(getResources().getString(
                                        R.string.journal_activity_title), FactoryStringUtil.getErrorMessage(response
                                        .getCoachErrorCode()));
                                break;
                        }
                    }
                    catch (CoachException cEx)
                    {
                        // The generic form error appears only when the common handler returns true
                        // for this exception.
                        if(CommonUtils.handleCoachException(activity, cEx))
                        {
                            new DialogHelper(activity).showPlainMessage(getResources().getString(
                                    R.string.journal_activity_title), getResources().getString(R.string.form_error));
                        }
                    }
                }
                else
                {
                    new DialogHelper(activity).showPlainMessage(getResources().getString(R.string.journal_activity_title),
                            getResources().getString(R.string.form_error));
                }
            }
        });

        bindEntry();
        return view;
    }

    /**
     * Copies the entry into the views. It needs the lookups from onCreateView and a non-null
     * journal date, which onCreate guarantees.
     */
    private void bindEntry()
    {
        if (entry != null)
        {
            dateHeader.setText(dateFormat.format(entry.getJournalDate().getTime()));
            if (!entry.isEditableTitle())
            {
                titleLayout.setVisibility(View.GONE);
            }
            else
            {
                titleText.setText(entry.getJournalTitle());
                titleText.setHint(getResources().getString(R.string.journal_add_title));
            }

            if (entry.getImageURI() != null)
            {
                imageUri = Uri.parse(entry.getImageURI());
                showImageUri(imageUri);
            }
            else
            {
                imageUri = null;
                showImageUri((Uri) null);
            }

            // Clearing first keeps rows from doubling when the entry is bound again.
            itemContainer.removeAllViews();
            JournalEntryItemView itemView;
            for (JournalEntryItem item : entry.getJournalEntryItemList())
            {
                itemView = new JournalEntryItemView(activity, item);
                itemContainer.addView(itemView);
            }

            timeText.setText(timeFormat.format(entry.getJournalDate().getTime()));

            notesText.setText(entry.getJournalNotes());
        }
    }

    /**
     * The photo is shown only when a bitmap can actually be loaded from the URI. A null URI or a
     * failed load hides the image view.
     */
    private void showImageUri(Uri imageUri)
    {
        if (imageUri != null)
        {
            photoView.setVisibility(View.VISIBLE);
            Bitmap bitmap = PhotoUtilActivity.loadBitmap(imageUri);
            if(bitmap != null ){
                photoView.setImageBitmap(bitmap);
            }else{
                photoView.setVisibility(View.GONE);
            }
        }
        else
        {
            photoView.setVisibility(View.GONE);
        }
        photoView.requestLayout();
    }

    /**
     * Writes title, notes, image and row values into the bundle and into the entry itself so that
     * onCreate can restore them. The row views opt out of parent state saving, so this is the only
     * path by which their values come back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (entry.isEditableTitle())
        {
            outState.putString(titleKey, titleText.getText().toString());
        }
        outState.putString(notesKey, notesText.getText().toString());
        entry.setImageURI(imageUri != null ? imageUri.toString() : null);
        List<JournalEntryItem> editedItems = new ArrayList<JournalEntryItem>();
        for (int i = 0; i < itemContainer.getChildCount(); i++)
        {
            View childView = itemContainer.getChildAt(i);
            if (childView instanceof JournalEntryItemView)
            {
                editedItems.add(((JournalEntryItemView) childView).getUpdatedItem());
            }
        }
        entry.setJournalEntryItemList(editedItems);
        outState.putParcelable(entryKey, entry);
        super.onSaveInstanceState(outState);
    }

    /**
     * Displays a bitmap returned directly by the photo activity. Unlike showImageUri, it leaves
     * imageUri unchanged, so the save click does not store this picture.
     */
    private void showImageBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(bitmap);
        }
        else
        {
            photoView.setVisibility(View.GONE);
        }
        photoView.requestLayout();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Hides the host activity's floating action layout while the edit form is on screen.
        ViewGroup fabLayout = ((ViewGroup) activity.findViewById(R.id.fab));
        fabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The photo menu resource depends only on isAllowPhoto. The per-type items below instead
        // depend on both ids being -1.
        if (entry != null && entry.isAllowPhoto())
        {
            inflater.inflate(R.menu.journal_edit_menu, menu);
        }
        
        // Show the menu only if this a new entry
        if(entry.getTrackerSeqId() == -1 && entry.getJournalId() == -1){
            /* Get all journal entry types from the SDK and display them */
            try
            {
                // Each entry type becomes an overflow item. Choosing one fetches a new entry
                // configuration with ids -1 and -1 and asks the activity to show it in an edit
                // fragment, returning false if that fails. If fetching the type list fails, the
                // error is logged and the menu has no type items.
                CoachResponse<List<JournalEntryTypeInfo>> response = activity.getCoachFactory().getMenuAndSettingsInstance()
                        .getAllJournalEntryTypesInfo();
    
                MenuItem item;
    
                for (final JournalEntryTypeInfo typeInfo : response.getObject())
                {
                    item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, typeInfo.getDisplayName());
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            boolean returnValue = true;
                            
                            try{
                                IMenuAndDashboard.JournalEntryType type = typeInfo.getJournalEntryType();
                                CoachResponse<JournalEntry> response = activity.getCoachFactory().getMenuAndSettingsInstance().getJournalEntryConfig(
                                        type, -1, -1);
                                JournalEntry addEntry = response.getObject();
                                activity.showEditFragment(addEntry);
                            }catch(Exception cex){
                                returnValue = false;
                            }
                            
                            return returnValue;
                        }
                    });
                }
    
            }
            catch (Exception cEx)
            {
                Log.logException(cEx, "JournalEntryEditFragment", "onCreateOptionsMenu()");
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handledInternally = true;
        switch (item.getItemId())
        {
            // Starts the photo activity asking for a URI result, which comes back to
            // onActivityResult under photoRequestCode.
            case R.id.take_photo:
                Intent i = new Intent(activity, PhotoUtilActivity.class);
                i.putExtra("_return_type_", PhotoUtilActivity.ResultType.URI);
                startActivityForResult(i, photoRequestCode);
                break;
            default:
                handledInternally = super.onOptionsItemSelected(item);
        }
        return handledInternally;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (photoRequestCode == requestCode)
        {
            // Only result code 1 is handled. A data URI is preferred; otherwise a bitmap in the
            // "_bitmap_" extra is shown.
            if (resultCode == 1)
            {
                if (intent.getData() != null)
                {
                    imageUri = intent.getData() ;
                    showImageUri(imageUri);
                }
                else if (intent.getExtras().get("_bitmap_") != null)
                {
                    showImageBitmap((Bitmap) intent.getExtras().get("_bitmap_"));
                }
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
