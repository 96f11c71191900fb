/*
 * Selected region made of province, city and district, made Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel and CREATOR must keep the same field order.
 */
package com.pellario.wuye.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择的地区 province = 省 city = 市 district = 区县
 */
public class City implements Parcelable {
	private String province;
	private String city;
	private String district;

	public City() {
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order province, city, district must match the reads in createFromParcel; swapping
		// either side would load the city into province.
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel source) {
			// Reads go through the setters on a new instance, in the same order the fields were
			// written.
			City city = new City();
			city.setProvince(source.readString());
			city.setCity(source.readString());
			city.setDistrict(source.readString());
			return city;
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};

}
