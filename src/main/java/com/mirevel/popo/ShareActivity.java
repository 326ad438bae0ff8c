/*
 * Shows the result screen after a round of the game. It reads the round's time from the launching
 * intent and compares it with the best time stored under "time" in the "config" preferences. It
 * saves the round's time when it ties or beats that best, and shows both values. It also places a
 * banner ad, offers a replay button that returns to GameActivity, and opens a share sheet whose
 * image is the app icon saved as a PNG in the cache directory.
 */
package com.mirevel.popo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends Activity {
	private Button bt_play;
	private TextView tv_time;
	private RelativeLayout ad_rel;
	private TextView tv_high_time;
	private SharedPreferences sp;
	/**
	 * Set once in onCreate, and read again by showShare to build the share text.
	 */
	private int time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		//获取资源
		bt_play = (Button) findViewById(R.id.bt_play);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ad_rel=(RelativeLayout) findViewById(R.id.ad_rel);
		tv_high_time = (TextView) findViewById(R.id.tv_high_time);
		//获取传递的参数
		Intent intent = getIntent();
		//获取SharedPreferences,key:config
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// A missing extra gives 0, and so does an empty preferences file, so the first branch runs
		// and stores 0.
		time=intent.getIntExtra("time", 0);
		int high_time = sp.getInt("time", 0);
		// A tie also takes this branch and rewrites the same value. For example, with a best of 15
		// and a round of 9, the else branch shows 15 and leaves the preferences unchanged.
		if (time>=high_time) {
			// commit writes synchronously, so the new best is saved before the text is set.
			Editor editor = sp.edit();
			//把最高的time存储到sp
			editor.putInt("time", time);
			// 提交数据
			editor.commit();
			tv_high_time.setText("最高分：" + time);
		} else {
			tv_high_time.setText("最高分：" + high_time);
		}
		tv_time.setText(String.valueOf(time));
		//设置开始练习的监听
		bt_play.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Finishing after the start removes this result screen, so Back from the new game
				// does not return to it.
				Intent intent = new Intent(ShareActivity.this,GameActivity.class);
				ShareActivity.this.startActivity(intent);
				//关闭当前的Activity
				ShareActivity.this.finish();
			}
	     });
		    AdView adv = new AdView(this,AdSize.BANNER,"YOUR_AD_APP_ID","YOUR_AD_POS_ID");
		    ad_rel.addView(adv);
		    AdRequest adr= new AdRequest();
		    adr.setTestAd(false);
		    adr.setRefresh(31);
		    // Only the received and no-ad callbacks log anything; the other three do nothing.
		    adv.setAdListener(new AdListener(){
		    @Override
		    public void onAdReceiv() {
		        Log.i("ad recv cb:", "revc");
		    }
		    @Override
		    public void onNoAd() {
		        Log.i("no ad cb:", "no");
		    }
			@Override
			public void onAdExposure() {
			}
			@Override
			public void onAdClicked() {
			}
			@Override
			public void onBannerClosed() {
				
			}
		});		    
		    // The fetch comes last, so the listener is already attached when this request's
		    // callbacks arrive.
		    adv.fetchAd(adr);		    
	}
	
	/**
	 * f is null until share runs, and showShare dereferences it, so showShare is only reached
	 * through share.
	 */
	private File f;
	private Bitmap bitmap;
	//分享动作
		public void share(View v) {
			// Decoded on every call, though the bitmap is only needed when the file is missing, so
			// a cached file makes it wasted work.
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			f = new File(getCacheDir(), "PoPo.png");//在缓存目录下新建了一个叫PoPo.png的文件的路径，并没有创建这个文件
			// A PNG left in the cache by an earlier call is reused as is and not rewritten.
			if (!f.exists()) {//判断这个文件是否存在
				FileOutputStream fos = null;
				try {
					f.createNewFile();//创建一个新的空文件
					ByteArrayOutputStream os = new ByteArrayOutputStream();//创建字节数组输出流
					// 把图片以PNG格式压缩成byte数组，100表示质量
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					//转换我们的位图到myb的字节数组
					final byte[] myb = os.toByteArray();
					fos = new FileOutputStream(f);//打开文件输出流
					fos.write(myb);//把数据写进文件
				} catch (IOException e) {
					// The failure is only printed, and showShare still runs with f's path whether
					// or not the image was written.
					e.printStackTrace();
				} finally {
					// fos is still null when createNewFile or the compression throws before the
					// stream opens; errors on close are ignored.
					if (fos != null) {
						try {
							fos.flush();
							fos.close();//关闭流
						} catch (IOException e) {}
					}
				}
			}
			// 分享图文,带图片
			showShare();
		}
		// 共享图文的页面
		private void showShare() {
			// The SDK is initialised again on every share.
			ShareSDK.initSDK(this);//初始化分享的sdk
			OnekeyShare oks = new OnekeyShare();//实例化OnekeyShare
			//关闭sso授权 
			oks.disableSSOWhenAuthorize(); 

			// title标题
			oks.setTitle("PoPo,一款你只能玩十几秒的游戏");
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.mirevel.popo");
			// text是分享文本
			oks.setText("这次我坚持下来了,得到了"+time+"秒,你有我多分吗？呃！ 试试双人玩");
			//imagePath是本地的图片路径
			oks.setImagePath(f.getPath());
			// url是分享的链接
			oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.mirevel.popo");
			// comment是我对这条分享的评论
			oks.setComment("好玩简单又有难度啊");
			// site是分享此内容的网站名称
			oks.setSite("PoPo将在各个应用市场上架哦");
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.mirevel.popo");
			// 启动分享GUI
			oks.show(this);
		}
		
		/**
		 * Like share, this takes a View, which is the signature a layout onClick attribute needs.
		 */
		public void exit(View v){
			finish();
			// Killing its own process ends the whole app and not only this screen.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
}
