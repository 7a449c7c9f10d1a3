/*
 * Reads all device contacts through the ContentResolver and returns one ContactsModel per contact,
 * holding its display name and its phone numbers. For each contact id it runs a second query for
 * phone rows and joins the numbers that are not empty. Instances come from a lazily created shared
 * instance.
 */
package com.caldador.crm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.caldador.crm.db.ProviderHelper;
import com.caldador.crm.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper extends ProviderHelper<ContactsModel>{
	private static ContactsHelper instance;
	public static ContactsHelper getInstance(){
		if(instance == null)
			instance = new ContactsHelper();
		return instance;
	}

	@Override
	public List<ContactsModel> getModelList(Context context) {
		List<ContactsModel> list = new ArrayList<ContactsModel>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,null, null);    
		while (cur.moveToNext()) {
			// 取得联系人姓名和ID
			int nameIndex = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			String name = cur.getString(nameIndex);
			String contactId = cur.getString(cur .getColumnIndex(ContactsContract.Contacts._ID));
			// One extra query per contact, filtered to that contact's id.
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
			StringBuffer sb = new StringBuffer();
			while (phone.moveToNext()) {
				String strPhoneNumber = phone.getString(phone.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER));
				if(!TextUtils.isEmpty(strPhoneNumber)){
					// Numbers "123" and "456" become "123" + PHONE_NUM_DIVIDER + "456"; a contact
					// with no numbers gets an empty string and is still added.
					if(sb.length() == 0){
						sb.append(strPhoneNumber);
					}else{
						sb.append(AppContact.PHONE_NUM_DIVIDER + strPhoneNumber);
					}
				}
			}
			phone.close();
			ContactsModel model = new ContactsModel();
			model.name = name;
			model.phone = sb.toString();
			list.add(model);
		}
		cur.close();
		return list;
	}
}
