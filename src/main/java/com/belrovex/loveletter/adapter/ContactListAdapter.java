/*
 * Backs a contact list in which each row shows a contact's name, stripped phone number and photo,
 * with a default round avatar when there is no photo. Each row also has a button that asks the
 * user to confirm marking that contact. Confirming posts a SimpleEvent with code 101 that carries
 * the name and stripped number on G.eventBus; the adapter itself records nothing. setFilter
 * narrows the rows by matching a substring of the name against the full list given to the
 * constructor, and clearFilter or an empty filter restores that list.
 */
package com.belrovex.loveletter.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovex.loveletter.R;
import com.belrovex.loveletter.kit.Contact;
import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    
    Context context;
    /**
     * The rows shown now: either the same object as orgDataSource or a filtered copy built by
     * setFilter.
     */
    List<Contact> dataSource;
    /**
     * The unfiltered list, from which every filter is computed, so successive setFilter calls do
     * not narrow each other. It is the caller's own list reference, so the caller's edits appear
     * after the next notifyDataSetChanged.
     */
    List<Contact> orgDataSource;
    
    public ContactListAdapter(Context context_, List<Contact> dataSource_){
        this.context=context_;
        this.dataSource = dataSource_;
        this.orgDataSource=dataSource_;
    }
    

    @Override
    public int getCount() {

        return this.dataSource.size();
    }

    @Override
    public Object getItem(int pos) {

        return this.dataSource.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever a filter changes the rows.
        return position;
    }

    @Override
    public int getItemViewType(int index) {
        
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled: the layout is inflated only when no old view is offered, and every
        // field below is rewritten so nothing is left over from the previous contact.
        if (convertView==null) {
            LayoutInflater inflater=LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.contact_row, null);
        }
        
        final Contact contact=dataSource.get(position);
        
        TextView tvName=(TextView)convertView.findViewById(R.id.tvContactName);
        tvName.setText(contact.name);
        
        TextView tvPhoneNumber=(TextView)convertView.findViewById(R.id.tvPhoneNumber);
        tvPhoneNumber.setText(contact.getStripPhoneNumber());
        
        ImageView ivContactPhoto=(ImageView)convertView.findViewById(R.id.ivContactPhoto);
        // Setting the avatar explicitly when there is no photo also replaces a photo left behind
        // by a recycled row.
        if (contact.getPhoto(context)==null) {
            ivContactPhoto.setImageResource(R.drawable.round_avatar);
        }
        else {
            ivContactPhoto.setImageBitmap(contact.getPhoto(context));
        }
        
        ImageButton ibMarkLove=(ImageButton)convertView.findViewById(R.id.ibMarkLove);
        // A new listener is attached on every bind so that the click refers to this row's contact,
        // not to whichever contact the recycled view showed before.
        ibMarkLove.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                popupMarkLoveConfirmDialog(contact);
            }
        });
        
        return convertView;
    }
    
    private void popupMarkLoveConfirmDialog(final Contact contact) {
        
        new AlertDialog.Builder(this.context).setTitle("请确认")
        .setMessage("您仅能标记一名暗恋对象，确定是"+contact.name+"吗?")  
        .setPositiveButton("是", new DialogInterface.OnClickListener() {  
            
            @Override  
            public void onClick(DialogInterface dialog, int which) {
                
                // Only the yes button acts, and it just posts the event; the no button's listener
                // is empty, so that choice only closes the dialog.
                SimpleEvent event=new SimpleEvent(101);
                event.bundle.putString("name", contact.name);
                event.bundle.putString("phone", contact.getStripPhoneNumber());
                G.eventBus.post(event);
            }  

        })
        .setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .show();
    }
    
    public void setFilter(String str) {
        
        if (str==null || str.isEmpty()) {
            this.dataSource=this.orgDataSource;
            this.notifyDataSetChanged();
        }
        else {
            List<Contact> newList=new ArrayList<Contact>();
            for (Contact contact: this.orgDataSource) {
                // The match is case-sensitive and checks only the name. For example, the filter
                // "an" keeps "Dan" but not "Andy".
                if (contact.name.contains(str)) {
                    newList.add(contact);
                }
            }
            
            this.dataSource=newList;
            this.notifyDataSetChanged();
        }
    }
    
    public void clearFilter() {
        
        this.dataSource=this.orgDataSource;
        this.notifyDataSetChanged();
    }
}
