/*
 * Hosts a six-tab screen whose tabs are switched by a radio group, syncs pictures from a web
 * service in the background, and exits on a double back press. onCreate builds the tabs and
 * creates the Handler, and only then starts ServerSyncThread. That thread runs three sync sections
 * in order against server_url with user_id, storing pictures through picDB under class ids 1, 3
 * and 2. When every section finishes without an exception, the thread posts message 1 to the
 * Handler, which refreshes HomeActivity on the UI thread. The back key goes through
 * dispatchKeyEvent to exitBy2Click, which uses the static isExit flag and a two-second Timer.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.BgPicture;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.WsPublic;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
    /**
     * Static, so every instance shares it; the first back press sets it and a Timer thread clears
     * it 2000 ms later.
     */
    private static Boolean isExit = false;//退出判断标志
    /**
     * Created in onCreate before the sync thread starts, because the thread posts its done message
     * through it.
     */
    private Handler mHandler;
    private TabHost tabHost;//选项卡
    /**
     * Both are read from string resources in onCreate and concatenated into every sync URL;
     * user_id fills the id query parameter everywhere except the per-item request, which uses the
     * server's publicid.
     */
    private String server_url;
    private String user_id;
    /**
     * result and logoresult hold the last raw response text of the first and second sections; like
     * request and response, only the sync thread writes them.
     */
    private String result=null;
    private String logoresult=null;
    private HttpGet request;
    private HttpResponse response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is copied into static fields of Constant before any tab activity is started.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constant.displayWidth = dm.widthPixels;
        Constant.displayHeight = dm.heightPixels;
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移界面

        // Registers this activity with MyApplication, whose exit() is the last step of
        // exitBy2Click.
        MyApplication.getInstance().addActivity(this);
        tabHost=this.getTabHost();//创建选项卡,

        // Each tab's tag equals its indicator text. The radio listener and the handler's
        // getLocalActivityManager lookup both use the same tags, and the lookup finds a tab's
        // activity under its tag, so changing one spelling breaks the others.
        Intent intent1=new Intent().setClass(this, HomeActivity.class);//设置选卡项的内容
        TabHost.TabSpec spec=tabHost.newTabSpec("\u9996\u9875").setIndicator("\u9996\u9875").setContent(intent1);
        tabHost.addTab(spec);//将选卡项添加到tabHost中

        intent1=new Intent().setClass(this, CompActivity.class);
        spec=tabHost.newTabSpec("\u540d\u5bb6").setIndicator("\u540d\u5bb6").setContent(intent1);
        tabHost.addTab(spec);

        intent1=new Intent().setClass(this, TjActivity.class);
        spec=tabHost.newTabSpec("\u63a8\u8350").setIndicator("\u63a8\u8350").setContent(intent1);
        tabHost.addTab(spec);

        intent1=new Intent().setClass(this, ProductActivity.class);
        spec=tabHost.newTabSpec("\u5546\u57ce").setIndicator("\u5546\u57ce").setContent(intent1);
        tabHost.addTab(spec);

        intent1=new Intent().setClass(this, GqActivity.class);//新建意图
        spec=tabHost.newTabSpec("\u4f9b\u6c42").setIndicator("\u4f9b\u6c42").setContent(intent1);//设置选项的标题与内容
        tabHost.addTab(spec);//将选项内容放入选项卡中

        intent1=new Intent().setClass(this, MoreActivity.class);
        spec=tabHost.newTabSpec("\u66f4\u591a").setIndicator("\u66f4\u591a").setContent(intent1);
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);//表示默认显示第一个
        
        RadioGroup radioGroup = (RadioGroup) this
           .findViewById(R.id.main_tab_group);//按钮事件
        // The radio group stands in for the tab widget, and each button id maps to one tab tag.
        // The last case falls through to default, which does nothing more.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.main_tab_home://如果选中首页
                	tabHost.setCurrentTabByTag("\u9996\u9875");//首页
                    break;
                case R.id.main_tab_comp:
            	    tabHost.setCurrentTabByTag("\u540d\u5bb6");
                    break;
                case R.id.main_tab_tj:
                	tabHost.setCurrentTabByTag("\u63a8\u8350");
                    break;
                case R.id.main_tab_store:
                	tabHost.setCurrentTabByTag("\u5546\u57ce");//商城
                    break;
                case R.id.main_tab_gq:
                	tabHost.setCurrentTabByTag("\u4f9b\u6c42");//供求
                    break;
                case R.id.main_tab_more:
                	tabHost.setCurrentTabByTag("\u66f4\u591a");
                default:
                    break;
                }
            }
        });
        server_url = getString(R.string.server_url);
        user_id = getString(R.string.user_id);
        // Runs on the UI thread, so refresh() on HomeActivity is called there and not from the
        // sync thread. If the home tab's activity is not found, the message is dropped.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The home tab shows the synced pictures; it is re-read if it is running.
                Activity home = getLocalActivityManager().getActivity("\u9996\u9875");
                if (msg.what == 1 && home instanceof HomeActivity) {
                    ((HomeActivity) home).refresh();
                }
            }
        };
        // Started last so that mHandler, server_url and user_id are all set when run() reads them.
        new ServerSyncThread().start();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }
 
	/**
	 * Runs the three sync sections one after another on its own thread; each issues blocking HTTP
	 * GETs, so it must stay off the UI thread. Any exception skips the rest of run(), including
	 * the done message, so the home tab is then not refreshed.
	 */
	class ServerSyncThread extends Thread{
		@Override
		public void run() {
			//背景图片与商机首页轮播免费图片同步 开始------
			
		super.run();
		Message msg=new Message();
		
		try{
			request=new HttpGet(server_url+"ws/queryBigJsonName?id="+user_id);
			response=new DefaultHttpClient().execute(request);
			// upDb only reads the stored class-1 rows; writes go through a second picDB that is
			// closed right after the write.
			picDB upDb=new picDB(MainActivity.this);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				// The name response is compared as text. The literal "null" means there is nothing
				// to sync; any other text is matched against the first stored row's name.
				String bgName= EntityUtils.toString(response.getEntity());
				picItem oldItem[];
				oldItem = upDb.getAll(1);
				
				if(!bgName.equals("null")){
					// With no stored row, the full picture is downloaded and inserted.
					if(oldItem==null || oldItem.length<=0){
						request=new HttpGet(server_url+"ws/queryIdJson?id="+user_id);
						response=new DefaultHttpClient().execute(request);
						if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
								result=EntityUtils.toString(response.getEntity());
						Gson gson = new Gson();
						if(result!=null){
							BgPicture picture=gson.fromJson(result, BgPicture.class);
							if(picture!=null && picture.getBgpic().length>0){
								picDB picdb=new picDB(MainActivity.this);
								picItem recording=new picItem();
								// The stored name is the picture's byte length in decimal, so a
								// 48213-byte picture is saved as "48213". The next run skips the
								// download only when the name response equals that text.
								recording.setPicname(picture.getBgpic().length+"");
								recording.setPicbyte(picture.getBgpic());
								recording.setClassId(1);
								picdb.insert(recording);
								picdb.dbClose();
							}
						}
						}
					}else{
						// Equal names mean the stored picture is current, so nothing is fetched.
						if(bgName.equals(oldItem[0].getPicname())){
							
						}else{
							request=new HttpGet(server_url+"ws/queryIdJson?id="+user_id);
							response=new DefaultHttpClient().execute(request);
							if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
								result=EntityUtils.toString(response.getEntity());
								Gson gson = new Gson();
								if(result!=null){
									BgPicture picture=gson.fromJson(result, BgPicture.class);
									if(picture!=null && picture.getBgpic().length>0){
										picDB picdb=new picDB(MainActivity.this);
										picItem recording=new picItem();
										recording.setPicname(picture.getBgpic().length+"");
										recording.setPicbyte(picture.getBgpic());
										recording.setClassId(1);
										// A row exists here, so update is used instead of insert;
										// only oldItem[0] was compared.
										picdb.update(recording);
										picdb.dbClose();
									}
								}
							}
						}
					}
				}
			}
			upDb.dbClose();
		//背景图片与商机首页轮播免费图片同步 结束------
		
		//首页 LOGO 同步 开始------
			request=new HttpGet(server_url+"ws/queryLogoJsonName?id="+user_id);
			response=new DefaultHttpClient().execute(request);
			picDB logoDb=new picDB(MainActivity.this);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				String bgName= EntityUtils.toString(response.getEntity());
				picItem oldItem[]=logoDb.getAll(3);
				
				if(!bgName.equals("null")){
					if(oldItem==null || oldItem.length<=0){
						request=new HttpGet(server_url+"ws/queryLogoJson?id="+user_id);
						response=new DefaultHttpClient().execute(request);
						if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
								logoresult=EntityUtils.toString(response.getEntity());
						Gson gson = new Gson();
						if(logoresult!=null){
							BgPicture picture=gson.fromJson(logoresult, BgPicture.class);
							if(picture!=null && picture.getBgpic().length>0){
								picDB picdb=new picDB(MainActivity.this);
								picItem recording=new picItem();
								recording.setPicname(picture.getBgpic().length+"");
								recording.setPicbyte(picture.getBgpic());
								recording.setClassId(3);
								picdb.insert(recording);
								picdb.dbClose();
							}
						}
						}
					}else{
						if(bgName.equals(oldItem[0].getPicname())){
							
						}else{
							request=new HttpGet(server_url+"ws/queryLogoJson?id="+user_id);
							response=new DefaultHttpClient().execute(request);
							if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
								logoresult=EntityUtils.toString(response.getEntity());
								Gson gson = new Gson();
								if(logoresult!=null){
									BgPicture picture=gson.fromJson(logoresult, BgPicture.class);
									if(picture!=null && picture.getBgpic().length>0){
										picDB picdb=new picDB(MainActivity.this);
										picItem recording=new picItem();
										recording.setPicname(picture.getBgpic().length+"");
										recording.setPicbyte(picture.getBgpic());
										recording.setClassId(3);
										picdb.update(recording);
										picdb.dbClose();
									}
								}
							}
						}
					}
					
					
				}
			}
			logoDb.dbClose();
		//首页 LOGO 同步 结束------
		
		//商机详细列表图片同步-------------------------
			request=new HttpGet(server_url+"ws/queryPublicJsonName?id="+user_id);
			response=new DefaultHttpClient().execute(request);
			picDB publicDb=new picDB(MainActivity.this);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				String bgName= EntityUtils.toString(response.getEntity());
				picItem oldItem[];
				oldItem = publicDb.getAll(2);
			if(!bgName.equals("null")){
				Gson gson1 = new Gson();
				// Parsed before the branch, but namelist is used only when stored rows exist.
				List<WsPublic> namelist = gson1.fromJson(bgName, new TypeToken<List<WsPublic>>(){}.getType());

				// With stored rows, missing items are added and stale ones deleted; with none, the
				// whole list is fetched in one request.
				if(oldItem!=null && oldItem.length>0){
					//新增本地没有的数据
					int addIndex=0;
					// Example: server names [A, B] and stored names [B, C]. A has no match, so it
					// is fetched by id and inserted; B matches and is kept; the delete loop below
					// then removes C.
					for( addIndex=0;addIndex<namelist.size();addIndex++){
						String serverName=namelist.get(addIndex).getPublicname();
						String serverId=namelist.get(addIndex).getPublicid()+"";
						int oldIndex=0;
						for(oldIndex=0;oldIndex<oldItem.length;oldIndex++){
							String oldName=oldItem[oldIndex].getPicname();
							if(serverName.equals(oldName)){
								break;
							}
							
						}
						// oldIndex reaching oldItem.length means the inner loop found no stored name
						// equal to this entry. Only then is the single entry downloaded by its id.
						if(oldIndex>=oldItem.length){
							request=new HttpGet(server_url+"ws/queryPublicJsonById?id="+serverId);
							response=new DefaultHttpClient().execute(request);
							if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
								String oneresult=EntityUtils.toString(response.getEntity());
								if(!oneresult.equals("null")){
									WsPublic publicitem=gson1.fromJson(oneresult, WsPublic.class);
									if(publicitem!=null && publicitem.getPublicpic().length>0){
										picItem recording=new picItem();
										// Inserted rows are named by byte length, as in the other
										// sections, and compared against publicname on the next
										// run.
										recording.setPicname(publicitem.getPublicpic().length+"");
										recording.setPicbyte(publicitem.getPublicpic());
										recording.setClassId(2);
										publicDb.insert(recording);
									}
									
								}
							}
						}
					}
					//服务器没有的删除数据
					int deleteIndex=0;
					// Walks the oldItem snapshot read before the inserts above, so rows just added
					// are never candidates for deletion.
					for(deleteIndex=0;deleteIndex<oldItem.length;deleteIndex++){
						String oldName=oldItem[deleteIndex].getPicname();
						int serverIndex=0;
						for(serverIndex=0;serverIndex<namelist.size();serverIndex++){
							String serverName=namelist.get(serverIndex).getPublicname();
							if(serverName.equals(oldName)){
								break;
							}
						}
						// serverIndex reaching namelist.size() means the server list has no entry with
						// this name, so the local row is removed.
						if(serverIndex>=namelist.size()){
							publicDb.deleteByName(oldName);
							Log.i("delete", "ok");
						}
					}
				}else{
					// With an empty store, every listed item with a non-empty picture is inserted
					// through a separate picDB.
					request=new HttpGet(server_url+"ws/queryPublicJson?id="+user_id);
					response=new DefaultHttpClient().execute(request);
					if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
							String result=EntityUtils.toString(response.getEntity());
							if(!result.equals("null")){
							List<WsPublic> list = gson1.fromJson(result, new TypeToken<List<WsPublic>>(){}.getType());
							picDB picdb=new picDB(MainActivity.this);
							int n=0;
							if(list!=null && list.size()>0)
							for(n=0;n<list.size();n++){
								WsPublic pu=list.get(n);
								if(pu.getPublicpic().length>0){
									picItem recording=new picItem();
									recording.setPicname(pu.getPublicpic().length+"");
									recording.setPicbyte(pu.getPublicpic());
									recording.setClassId(2);
									picdb.insert(recording);
								}
							}
							picdb.dbClose();
							}
					}
						
				}
			}
		}
		// Reached only if all three sections ran without an exception; message 1 is what the
		// handler checks before refreshing.
		publicDb.dbClose();
		msg.what=1;
		mHandler.sendMessage(msg);
		}
		catch(Exception e){
		}
		//商机详细列表图片同步------------------------3--------------------------结束
		
		}
	}
    
    //手机返回键监听事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event is consumed, including ACTION_UP and repeats, so the superclass never
        // handles back. Only the first down event of a press calls exitBy2Click.
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitBy2Click(); //调用双击退出函数
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // A first press sets isExit and shows a toast; a second press within 2000 ms finds it true
        // and exits.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            // The TimerTask runs on the Timer's thread and clears the flag after 2000 ms, so a
            // later press starts over.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);

        } else {
        	sharedPreferenceData sd=new sharedPreferenceData();
        	// When the saved value is 0, the stored user id is set to -1 and the name to null
        	// before exiting; any other value keeps them.
        	int remember=sd.getMmSave(this);
        	if(remember==0){
        		sd.saveUserId(this, -1L);
            	sd.saveUserName(this, null);
        	}
            MyApplication.getInstance().exit();
        }
    }
}
