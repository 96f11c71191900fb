package com.pellario.wuye.modle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.pellario.wuye.units.CommonTool;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 登录等工作依赖的解析：CommonTool.getJsonString 取嵌套数组和缺少的键，City 经 Parcel 传递
 */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {

	@Test
	public void addressesFromNestedArrayMissingKeyAndNoData() throws Exception {
		JSONObject reply = CommonTool.parseFromJson("{\"isSuccess\":\"true\",\"C_UserAddress\":"
				+ "[{\"AddressID\":\"7\",\"Receiver\":\"王五\",\"S_province\":\"河北省\",\"isChecked\":\"1\"}]}");
		List<C_address> list = C_address.getList(CommonTool.getJsonString(reply, "C_UserAddress"));
		assertEquals(1, list.size());
		assertEquals("7", list.get(0).getAddressID());
		assertEquals("王五", list.get(0).getLock_man());
		assertEquals("河北省", list.get(0).getProvince());
		assertEquals("", list.get(0).getLock_phone());
		assertEquals("", list.get(0).getCity());
		// 缺少键、解析失败的返回、"暂无数据"：都是空列表
		assertEquals("", CommonTool.getJsonString(reply, "Msg"));
		assertEquals("", CommonTool.getJsonString(CommonTool.parseFromJson("<html>"), "isSuccess"));
		assertTrue(C_address.getList(CommonTool.getJsonString(reply, "Msg")).isEmpty());
		assertTrue(C_address.getList("暂无数据").isEmpty());
	}

	@Test
	public void citySurvivesParcel() {
		City city = new City();
		city.setProvince("河北省");
		city.setCity("石家庄市");
		city.setDistrict("长安区");
		Parcel p = Parcel.obtain();
		p.writeParcelable(city, 0);
		p.setDataPosition(0);
		City back = p.readParcelable(City.class.getClassLoader());
		assertEquals("河北省", back.getProvince());
		assertEquals("石家庄市", back.getCity());
		assertEquals("长安区", back.getDistrict());
	}
}
