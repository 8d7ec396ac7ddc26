/*
 * Binds a list of RecommendAppBean entries to rows showing a logo, title and description. Row
 * views are reused through an ItemHolder kept as the view tag. Logos come from an AsyncImageLoader
 * owned by the adapter. The logo URL is stored as the ImageView's tag, so a late callback draws
 * only into a row still showing that URL. Tapping a row launches an installed app whose label
 * equals the row title, or else offers a dialog to open the market or download link.
 */
package com.braretix.mobile.chinaqi.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.file.AsyncImageLoader;
import com.braretix.mobile.chinaqi.file.ImageCallback;
import com.braretix.mobile.chinaqi.widget.ListViewLinerLayout;

import java.util.List;

public class AppAdapter extends BaseAdapter {

	private List<RecommendAppBean> apps;
	private Context context;
	private LayoutInflater mInflater;
	private ListViewLinerLayout listView;
	/**
	 * One loader per adapter, so its memory cache lives as long as the adapter.
	 */
	private AsyncImageLoader asyncImageLoader;

	public AppAdapter(Context c, List<RecommendAppBean> apps,
			ListViewLinerLayout listView) {
		this.apps = apps;
		this.context = c;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化返回View
		ItemHolder itemHolder;
		// Inflates only when no recycled view is passed; a recycled view brings its holder in the
		// tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.app_list_item, null);
			itemHolder = new ItemHolder();
			itemHolder.textLayout = (RelativeLayout) convertView
					.findViewById(R.id.click_layout);
			itemHolder.image = (ImageView) convertView.findViewById(R.id.logo);
			itemHolder.title = (TextView) convertView.findViewById(R.id.title);
			itemHolder.description = (TextView) convertView
					.findViewById(R.id.description);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		final RecommendAppBean app = apps.get(position);
		if (app != null) {
			itemHolder.title.setText(app.getTitle());
			itemHolder.description.setText(app.getDescription());
			String imageUrl = app.getLogo();
			// A recycled row gets the new URL as its tag, so callbacks still pending for its old
			// URL fail the equals check below and are ignored.
			itemHolder.image.setTag(imageUrl);
			final ItemHolder holder = itemHolder;
			// getWidth and getHeight are 0 before layout, and the loader then keeps the downloaded
			// size. On a miss loadBitmap returns null, which clears the old picture from a reused
			// row until the callback arrives.
			itemHolder.image.setImageBitmap(asyncImageLoader.loadBitmap(
					imageUrl, itemHolder.image.getWidth(),
					itemHolder.image.getHeight(), new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap, String url) {
							if (imageBitmap == null) {
								return;
							}
							if (url.equals(holder.image.getTag())) {
								holder.image.setImageBitmap(imageBitmap);
							}
						}
					}));

			// Set on every bind, replacing the listener left from the row's previous item.
			itemHolder.textLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String packageName = null;
					PackageManager pManager = context.getPackageManager();
					List<PackageInfo> packageInfo = pManager
							.getInstalledPackages(0);
					// Matching is by visible label, so the first installed app whose label equals
					// the title is chosen.
					int i = packageInfo.size();
					for (int j = 0; j < i; j++) {
						PackageInfo pInfo = packageInfo.get(j);
						String appName = pInfo.applicationInfo.loadLabel(
								pManager).toString();
						if (appName.equals(holder.title.getText()
								.toString())) {
							packageName = pInfo.packageName;
							break;
						}
					}
					if (packageName != null) { // 判断列表中是否有此应用
						Intent intent = pManager
								.getLaunchIntentForPackage(packageName);
						context.startActivity(intent);
					} else {
						// Either button opens its link with an ACTION_VIEW intent: the positive
						// one the market link, the negative one the direct download link.
						new AlertDialog.Builder(context)
								.setTitle("选择安装方式")
								.setPositiveButton("应用市场",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												Intent detailIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(app
																.getMarketLink()));
												context.startActivity(detailIntent);
											}
										})
								.setNegativeButton("官方下载",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												Intent detailIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(app
																.getDownloadLink()));
												context.startActivity(detailIntent);
											}
										}).create().show();
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so they are looked up once per inflated row.
	 */
	static class ItemHolder {
		RelativeLayout textLayout;
		ImageView image;
		TextView title;
		TextView description;
	}
}
