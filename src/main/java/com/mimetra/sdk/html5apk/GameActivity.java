/*
 * Hosts an HTML5 game in a DSBridge web view, in portrait with no title bar. onCreate reads the
 * "URL" extra, sets up phone info, finds the views and decodes a saved splash image off the main
 * thread, then loads the page and posts an open-app report. Links whose scheme and host match the
 * configured game address stay in the web view. Payment, mail and phone links, and any other link,
 * go to an ACTION_VIEW intent. The splash view hides once page progress reaches 100, and the back
 * key walks web history before leaving.
 */
package com.mimetra.sdk.html5apk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mimetra.sdk.net.SDKNetworkApi;
import com.mimetra.sdk.utils.HttpEntity;
import com.mimetra.sdk.utils.PhoneInfo;
import com.braveren.tiantang.manager.LoginManager;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class GameActivity extends Activity implements SDKNetworkApi.SDKNetworkCallback {

	private static final String TAG = GameActivity.class.getSimpleName();

	private DWebView gameView;
	private ImageView startView;

	private CircleLoadingView progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String url = intent.getStringExtra("URL");
		System.out.println("----url:"+url);
		PushAgent.getInstance(this).onAppStart();
		// requestWindowFeature must run before setContentView below; Android throws if a window
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(ResourceMan.getLayoutId(this, "activity_game"));

		// 初始化手机信息
		PhoneInfo.getInstance().initCellPhoneInfo(this.getApplicationContext());

		// 初始化View布局元素
		this.initViewElements();
		//显示界面
		viewLoadData(url);
		//数据上报
		reportRuntime();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String url = intent.getStringExtra("URL");
		System.out.println("----onNewIntent-url:"+url);
		// Only a non-empty URL on the game's scheme and host replaces the current page; any other
		// new intent leaves the web view where it is.
		if (!TextUtils.isEmpty(url) && isGameUrl(url, AtlasGameSDK.reflectSDKConfigValue("SDKGAME_URL"))) {
			gameView.loadUrl(url);
		}

	}

	private void initViewElements() {

		// 获取游戏数据容器
		this.gameView = this.findViewById(ResourceMan.getId(this, "html5_game_context"));

		// 获取游戏加载中进度条
		this.progressBar = this.findViewById(ResourceMan.getId(this, "progressbar"));

		this.startView = findViewById(ResourceMan.getId(this, "start_login_iv"));
		// The layout's own start image stays unless tt2helper.png exists in the app's private
		// files directory.
		File download = new File(getFilesDir(), "tt2helper.png");
		if (download.exists()) {
			// Decoding runs in an AsyncTask so a large image does not block the main thread while
			// the page starts loading.
			BitmapWorkerTask task = new BitmapWorkerTask(startView);
			task.execute(download.getAbsolutePath());
		}
	}

	// 加载游戏页面
	private void viewLoadData(String intentUrl) {
		// The same config value drives the intent check here and the link filter in
		// shouldOverrideUrlLoading, so changing it changes which pages stay inside the web view.
		String gameUrl = AtlasGameSDK.reflectSDKConfigValue("SDKGAME_URL");
		String requestURL = wrapRequestURL(gameUrl).toString();
		if (gameView != null) {
			Log.d(TAG, "viewLoadData:gameView will load url-" + requestURL);
			// For example, an intent URL on http while the game address is on https fails
			// isGameUrl, and the fixed page is loaded instead.
			if( !TextUtils.isEmpty(intentUrl) && isGameUrl(intentUrl, gameUrl) ){
				gameView.loadUrl(intentUrl);
			}else {
				gameView.loadUrl("https://apphelper.game.example/tiantang2/index.html");
			}

			// 启用JavaScript并绑定JsApi
			gameView.getSettings().setJavaScriptEnabled(true);
			gameView.setJavascriptInterface(new JsApi(this));
			// 仅调试版允许远程调试网页
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			gameView.setWebViewClient(new WebViewClient() {
				// 页面的拦截处理
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Starts as true so a link is still kept out of the web view when
					// startActivity throws, for example when no installed app handles the scheme;
					// the catch only prints the message.
					boolean bOverrideUrl = true;
					// 处理各种链接
					// alipays://	支付宝客户端
					// weixin://wap/pay?	微信客户端
					// mailto:	发送邮件
					// tel:	拨打电话
					// 游戏地址以外的页面也用外部应用打开
					try {
						if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")
								|| !isGameUrl(url, gameUrl)) {
							System.out.println("--------url:"+url);
							Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								startActivity(intent);
						} else {
							// Returning false lets the web view load the same-origin page itself.
							bOverrideUrl = false;
						}
					} catch (Exception e) {
						System.out.println("--------Exception:"+e.getMessage());
					}
					return bOverrideUrl;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
                    CookieManager.getInstance().getCookie(url);
					super.onPageFinished(view, url);
				}
			});
			// This client hides the splash view; the WebViewClient above handles only navigation
			// and page-finished events.
			gameView.setWebChromeClient(new UjoyWebChromeClient());

			// Calls the page's JavaScript handler "addValue" with the arguments 1 and "hello"; the
			// returned value is only logged.
			gameView.callHandler("addValue", new Object[]{1,"hello"}, new OnReturnValue(){
				@Override
				public void onValue(String retValue) {
					Log.d("jsbridge", "call succeed,return value is " + retValue);
				}
			});
		}
	}

	//数据上报
	private void reportRuntime() {
		// Posts data_what=open_app in an HttpEntity built from the bundle; the outcome arrives in
		// this activity's SDKNetworkCallback methods, which leave the screen unchanged.
		String requestURL = "https://api.game.example/index.php?c=tt2-common&a=report";
		Bundle bundle = new Bundle();
		bundle.putString("data_what", "open_app");
		HttpEntity httpEntity = new HttpEntity(bundle);
		SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(this);
		sdkNetworkApi.postRequest(requestURL, httpEntity);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// 返回键覆盖为返回上一页面
		if (keyCode == KeyEvent.KEYCODE_BACK && gameView.canGoBack()) {
			gameView.goBack();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onSDKSuccess(JSONObject jsonObject) {
		
	}

	@Override
	public void onNetworkError() {
		
	}

	@Override
	public void onServerError(String message) {
		
	}

	// 仅加载与游戏地址同源的页面
	private static boolean isGameUrl(String url, String gameUrl) {
		// With an empty or null game address every link counts as foreign, so all links open
		// externally and intent URLs are ignored.
		if (TextUtils.isEmpty(gameUrl)) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri game = Uri.parse(gameUrl);
		// Only scheme and host are compared, case-insensitively; path, query and port are ignored.
		// The null checks guard the game side, and a target with no scheme or host fails because
		// equalsIgnoreCase(null) returns false.
		return game.getScheme() != null && game.getHost() != null
				&& game.getScheme().equalsIgnoreCase(target.getScheme())
				&& game.getHost().equalsIgnoreCase(target.getHost());
	}

	//HTTP Get拼接参数
	private StringBuilder wrapRequestURL(String h5URL) {
		// Values are appended as they are, giving for example base "?referer=r&referer_param=p"
		// for referer r and params p.
		String referer = AtlasGameSDK.reflectSDKConfigValue("REFERER");
		String refererParams = AtlasGameSDK.reflectSDKConfigValue("REFERER_PARAMS");
		StringBuilder stringBuilder = new StringBuilder(h5URL);
		stringBuilder.append("?").append("referer=").append(referer);
		stringBuilder.append("&").append("referer_param=").append(refererParams);
		return stringBuilder;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to LoginManager, whose thirdPlatLogin is started from
        // JsApi.getThirdLogin.
        LoginManager.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

	// 页面加载完成后隐藏启动图
	private class UjoyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
            // Checking VISIBLE hides the splash once, even though progress 100 can be reported
            // several times.
            if( startView != null && newProgress == 100 && startView.getVisibility()== View.VISIBLE ){
                startView.setVisibility(View.GONE);
            }
			super.onProgressChanged(view, newProgress);
		}

	}

	/**
	 * Logs load errors and finished pages, and refuses any page whose SSL handshake reports an
	 * error.
	 */
	private class UjoyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.v("Log", "Error: " + failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v("Log", "Finished: " + url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// cancel() aborts the load instead of proceeding with the bad certificate.
			handler.cancel();
		}
	}

	/**
	 * Doubles inSampleSize while half the image, divided by it, still exceeds both requested
	 * sizes. Example: a 4320x7680 image on a 1080x1920 screen gives halves 2160 and 3840, so 1
	 * becomes 2. Then 1080 > 1080 fails, so it returns 2 and the image decodes at 2160x3840.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqheight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		if (height > reqheight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while (halfHeight/inSampleSize > reqheight && halfWidth/inSampleSize >reqWidth){
				inSampleSize *= 2;
			}
			System.out.println("-----reqWidth:"+reqWidth+"---reqHeight:"+reqheight +"----inSampleSize:"+inSampleSize);
			System.out.println("-----width:"+width+"---height:"+height);
		}
		return inSampleSize;
	}


	/**
	 * Two passes: the bounds-only decode fills outWidth and outHeight without allocating pixels,
	 * then the real decode uses the sample size. An unreadable file gives a null bitmap, which
	 * onPostExecute skips.
	 */
	private Bitmap decodeSampledBitmapFromFile(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,options);
		DisplayMetrics metric = new DisplayMetrics();
		// The screen size in pixels is the target, so the splash image is never sampled below the
		// display.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		options.inSampleSize = calculateInSampleSize(options,metric.widthPixels,metric.heightPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path,options);
	}

	/**
	 * Holds the ImageView only weakly so a running decode does not keep the view alive.
	 */
	class BitmapWorkerTask extends AsyncTask<String,Void,Bitmap> {
		private final WeakReference<ImageView> imageViewWeakReference;
		private String imagePath;

		public BitmapWorkerTask(ImageView imageView){
			imageViewWeakReference = new WeakReference<>(imageView);
		}

		@Override
		protected Bitmap doInBackground(final String... params) {
			imagePath = params[0];
			return decodeSampledBitmapFromFile(imagePath);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Nothing changes when decoding failed or the view has already been collected.
			if (imageViewWeakReference != null && bitmap != null){
				final ImageView imageView = imageViewWeakReference.get();
				if(imageView!=null){
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

}
