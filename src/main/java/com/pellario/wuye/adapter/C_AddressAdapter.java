/*
 * Binds stored addresses into item_address rows showing the recipient, the phone, and the city
 * joined with the street address, plus a check mark and edit and delete controls. Outside code
 * sets three shared click listeners, and each control's tag holds its row position as an Integer
 * for them to read. The check state is not taken from addressList. It comes from a fresh query
 * through C_addressDao on every bind, matched by position.
 */
package com.pellario.wuye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellario.wuye.R;
import com.pellario.wuye.modle.C_address;
import com.pellario.wuye.modle.C_addressDao;

import java.util.List;

public class C_AddressAdapter extends BaseAdapter {
	private List<C_address> addressList;
	private Context context;
	private LayoutInflater inflater;
	private String intenttype = "2";

	public C_AddressAdapter(List<C_address> addressList, Context context) {
		// The inflater comes from the given context, which is also kept to build the DAO on each
		// bind.
		this.inflater = LayoutInflater.from(context);
		this.addressList = addressList;
		this.context = context;
	}

	/**
	 * Shared by every row and attached at each bind, so they should be set before the list is
	 * displayed. A listener set later reaches only rows bound afterwards.
	 */
	private View.OnClickListener isCheck;
	private View.OnClickListener edit;
	private View.OnClickListener delete;

	public void setIsCheck(View.OnClickListener isCheck) {
		this.isCheck = isCheck;
	}

	public void setEdit(View.OnClickListener edit) {
		this.edit = edit;
	}

	public void setDelete(View.OnClickListener delete) {
		this.delete = delete;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_address, null);
			holder.lock_man = (TextView) convertView
					.findViewById(R.id.lock_man);
			holder.lock_phone = (TextView) convertView
					.findViewById(R.id.lock_phone);
			holder.lock_address = (TextView) convertView
					.findViewById(R.id.lock_address);
			holder.check_layout = (LinearLayout) convertView
					.findViewById(R.id.check_layout);
			holder.check_img = (ImageView) convertView
					.findViewById(R.id.check_img);
			holder.edit = (LinearLayout) convertView.findViewById(R.id.edit);
			holder.clear = (LinearLayout) convertView.findViewById(R.id.clear);
			holder.check_layout.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions are written on each bind so a recycled row reports its current item. Example:
		// a row reused from position 0 for position 3 gets tag 3.
		holder.check_img.setTag(position);
		holder.check_layout.setTag(position);
		holder.edit.setTag(position);
		holder.clear.setTag(position);
		holder.check_layout.setOnClickListener(isCheck);
		holder.edit.setOnClickListener(edit);
		holder.clear.setOnClickListener(delete);
		// The check state is read from the stored addresses at the same position as addressList, so
		// both lists must match in order and length. A shorter query result throws
		// IndexOutOfBoundsException.
		C_addressDao c_addressDao = new C_addressDao(context);
		List<C_address> list = c_addressDao.QueryByID();
		C_address cl = list.get(position);
		// Only "1" and "0" change the image. Any other value leaves the background the recycled
		// row had before, and a null value throws NullPointerException.
		if (cl.getIsChecked().equals("1")) {
			holder.check_img.setBackgroundResource(R.drawable.check);
		} else if (cl.getIsChecked().equals("0")) {
			holder.check_img.setBackgroundResource(R.drawable.nocheck);
		}
		holder.lock_man.setText(addressList.get(position).getLock_man());
		holder.lock_phone.setText(addressList.get(position).getLock_phone());
		// City and street address are joined with no separator. Example: city "A" and address "B"
		// show as "AB".
		holder.lock_address.setText(addressList.get(position).getCity()
				+ addressList.get(position).getLock_address());
		return convertView;
	}

	public class ViewHolder {
		public TextView lock_man;
		public TextView lock_phone;
		public LinearLayout check_layout;
		public LinearLayout edit;
		public LinearLayout clear;
		public TextView lock_address;
		public ImageView check_img;
	}

}
