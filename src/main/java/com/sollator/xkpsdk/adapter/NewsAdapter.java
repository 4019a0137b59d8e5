/*
 * Shows MsgQuerySpread news items in one row layout that holds three alternative blocks, and picks
 * one block per item. Non-empty content with a picture string that matches Patterns.WEB_URL uses
 * block 1, which has title, content, time and a small icon. Non-empty content without such a
 * picture uses the text-only block 3. Empty or null content uses block 2, a title over a large
 * image. Only the chosen block is made visible and filled, and the other two are set to GONE.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MsgQuerySpread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class NewsAdapter extends ListBaseAdapter<MsgQuerySpread> {
	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgQuerySpread news = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_one_news_list, null);
		}

		LinearLayout layout1 = ViewFinder.find(convertView, R.id.one_news_layout1);
		LinearLayout layout2 = ViewFinder.find(convertView, R.id.one_news_layout2);
		LinearLayout layout3 = ViewFinder.find(convertView, R.id.one_news_layout3);

		TextView title1 = ViewFinder.find(convertView, R.id.one_news_title);
		TextView content1 = ViewFinder.find(convertView, R.id.one_news_content);
		TextView time1 = ViewFinder.find(convertView, R.id.one_news_time);
		ImageView img1 = ViewFinder.find(convertView, R.id.one_news_icon);

		TextView title2 = ViewFinder.find(convertView, R.id.one_news_title2);
		ImageView img2 = ViewFinder.find(convertView, R.id.one_news_image);

		TextView title3 = ViewFinder.find(convertView, R.id.one_news_title3);
		TextView content3 = ViewFinder.find(convertView, R.id.one_news_content3);
		TextView time3 = ViewFinder.find(convertView, R.id.one_news_time3);
        if (news != null) {
            if (news.getSpreadContent() != null && news.getSpreadContent().length() > 0) {
                // 带正常图标和文字的

                String imgStr = news.getSpreadPIC();
                // The whole picture string must match as a web URL, so a value such as a bare file
                // name fails and falls to the text-only block.
                if (imgStr != null && Patterns.WEB_URL.matcher(imgStr).matches()) {
                    // 是图片
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);

                    title1.setText(news.getSpreadTitle());
                    content1.setText(news.getSpreadContent());
                    time1.setText(news.getCreaterDT());
                    // msg_deafult fills the icon while it loads and again if loading fails. Both
                    // the source and the transformed image go to the disk cache.
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.msg_deafult).error(R.mipmap.msg_deafult).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Images load through the context given to the constructor, so requests follow
                    // that context's lifecycle in Glide.
                    Glide.with(this.context).load(news.getSpreadPIC()).apply(options).into(img1);
                } else {
                    // 是文字
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.VISIBLE);

                    title3.setText(news.getSpreadTitle());
                    content3.setText(news.getSpreadContent());
                    time3.setText(news.getCreaterDT());
                }
            } else {
                // 带大图标的
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);

                title2.setText(news.getSpreadTitle());

                // The big block has its own larger placeholder, msg_big_deafult, and loads
                // spreadPIC without the URL check used above.
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.msg_big_deafult).error(R.mipmap.msg_big_deafult).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this.context).load(news.getSpreadPIC()).apply(options).into(img2);
            }
        }
		return convertView;
	}
}
