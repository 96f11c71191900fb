/*
 * Shows one purchased item, passed in through intent extras, and posts the user's review of it.
 * initData reads the ids and display fields from the intent. The submit button sends the text with
 * the goods id, shop id and order number. A successful response shows the server's message and
 * closes the screen; a failed one shows the message and keeps the screen open so the text can be
 * resent.
 */
package com.pellario.wuye.tbmine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品评论
 */
public class CommentGoodsActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText ed_comment;

	private TextView goodsName, goodsNum, goodsPrice;
	private ImageView img_goods;

	/**
	 * Taken from the intent and sent unchanged as goodsId, smid and Sn in the review request.
	 */
	private String orderNum, goodsId, shopId;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_commentgoods);
		initTitle();
		tv_title.setText("商品评论");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提 交");
		tv_right.setOnClickListener(this);

		iv_left.setOnClickListener(this);

		goodsName = (TextView) findViewById(R.id.goodsName);
		goodsNum = (TextView) findViewById(R.id.goodsNum);
		goodsPrice = (TextView) findViewById(R.id.goodsPrice);
		img_goods = (ImageView) findViewById(R.id.img_goods);
		ed_comment = (EditText) findViewById(R.id.ed_comment);
	}

	@Override
	protected void initData() {
		super.initData();

		orderNum = this.getIntent().getStringExtra("orderNum");
		goodsId = this.getIntent().getStringExtra("goodsId");
		shopId = this.getIntent().getStringExtra("shopId");
		String prodPhoto;
		prodPhoto = this.getIntent().getStringExtra("goodsPhoto");

		goodsName.setText(this.getIntent().getStringExtra("goodsName"));
		goodsNum.setText("规格:" + this.getIntent().getStringExtra("goodsModle"));
		goodsPrice.setText("¥ " + this.getIntent().getStringExtra("goodsPrice"));

		// A missing or empty photo path shows the default image; otherwise the path is appended
		// directly to the server host to form the image URL.
		if (prodPhoto == null || prodPhoto.equals("")) {
			img_goods.setBackgroundResource(R.drawable.moren_img);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							"http://www.mall-server.example" + prodPhoto,
							img_goods,
							CommonTool.getOptions(R.drawable.moren_img));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			String content = ed_comment.getText().toString();
			// Only an exactly empty input is refused; text made only of spaces passes and is sent.
			if (content.equals("")) {
				showShortToast("请输入评价内容！");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("goodsId", goodsId);
				map.put("content", content);
				map.put("smid", shopId);
				map.put("Sn", orderNum);
				getServer("http://www.mall-server.example//ashx/evaluateGoods.ashx",
						map, "upload");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		// The server message is shown in both cases, but only success closes the screen.
		if (isSuccess.equals("true")) {
			showShortToast(msg);
			finish();
		} else {
			showShortToast(msg);
		}

	}
}
