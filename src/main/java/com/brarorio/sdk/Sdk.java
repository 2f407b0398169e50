/*
 * Connects a game engine to the Matrix channel SDK on Android. It starts the SDK and opens the
 * SDK's login, account-switch, payment, float-window and exit screens by launching
 * ContainerActivity with a function_code extra, then reports each result back to the engine as a
 * message framed by ChannelManager.nativeMessageBegin and nativeMessageEnd and tagged with
 * channelFlag and action. Role data taken from createRole, enterGame and collectInfo is kept in
 * the m_ fields, and doSdkGetUserInfoByCP later sends it as statistics. Most work is posted to the
 * UI thread with runOnUiThread. The access token saved at login is reused by pay.
 */
package com.brarorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ch.zone.api.CHZoneSdk;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.stat.QHStatDo;
import com.brarorio.channel.ChannelManager;
import com.brarorio.common.IChannelSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Sdk implements IChannelSdk
{
	/**
	 * Set by initSDK and used by almost every other method to post work, so initSDK must run first
	 * or those calls throw NullPointerException.
	 */
	private Activity activity;
	private Context context;
	/**
	 * Stops a second initialization; it is set in initSDK and again when mSDKCallback receives
	 * function code 2091.
	 */
	private boolean isInited = false;
	private static final String TAG = "and_qihoo";
	/**
	 * Token from the last successful login or account switch, sent as access_token by pay; it
	 * stays null until a login succeeds.
	 */
	private String m_access_token;
    /**
     * Remembers a login requested before initialization so the 2091 branch of mSDKCallback can
     * call userLogin again.
     */
    private boolean loginCalled = false;
    /**
     * Role fields stored as strings by createRole and enterGame (collectInfo also updates the
     * level) and read by doSdkGetUserInfoByCP; the server id and level must parse as integers for
     * a report to be sent.
     */
    private String m_playerId,m_playerName,m_serverId,m_serverName,m_type,m_playerLv;
    /**
     * Starts as "0" until collectInfo supplies a vip value.
     */
    private String m_vip = "0";

    /**
     * Values for the "type" key of statistics reports, one for each role event.
     */
    private static final String t_enterServer = "enterServer";
    private static final String t_createRole = "createRole";
    private static final String t_levelUp = "levelUp";
    private static final String t_exitServer = "exitServer";

    @Override
    public void initSDK(Activity activity_, Context context_)
    {
        activity = activity_;
        context = context_;
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// This check runs on the UI thread, so calls posted one after another see the flag
            	// set by the earlier run.
            	if (isInited) {
            		Log.i(TAG, "SDK无需重复初始化,跳过初始化");
            	} else {
	            	Log.i(TAG, "SDK初始化");
	            	boolean isLandScape = false;
	                // mSDKCallback is passed here, and its execute method handles the SDK-driven
	                // codes 258 and 2091.
	                Matrix.setActivity(activity, mSDKCallback, isLandScape);
                    // showFloatWindow posts its own runnable, so the float window opens only after
                    // this runnable finishes and isInited is already true.
                    showFloatWindow();
                    isInited = true;
            	}
            }
        });
    	
    }

    /**
     * Guest login does nothing for this channel.
     */
    @Override
    public void guestLogin() {
    }

    @Override
    public void userLogin()
    {
    	activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
            	// Before initialization the request is only recorded; the 2091 case in
            	// mSDKCallback repeats it.
            	if (!isInited) {
            		loginCalled = true;
            		return;
            	}
		        Intent intent = new Intent(activity, ContainerActivity.class);
                boolean isLandScreen = true;
                intent.putExtra("screen_orientation", isLandScreen);

                //不显示关闭按钮
                intent.putExtra("login_show_close_icon", false);

                //不使用离线支付
                intent.putExtra("support_offline", false);
                
                //显示自动登录开关
                intent.putExtra("show_autologin_switch", true);
                
                //隐藏欢迎界面
                intent.putExtra("hide_wellcom", true);

                intent.putExtra("autologin_noui", true);
                
                intent.putExtra("show_dlg_on_failed_autologin", true);
                
                //登录（功能码257）
                intent.putExtra("function_code", 257);
        		
        				// Null or cancelled data sends nothing, a nonzero errno is only logged,
        				// and errno 0 sends a login message. Example:
        				// {"errno":0,"data":{"access_token":"t","expires_in":"7200"}} sends state
        				// 1, action login, token t, expires_in "7200" and newlogin "1".
        				IDispatcherCallback callback = new IDispatcherCallback() {
        					@Override
        			public void onFinished(String data) {
        				Log.d(TAG, "mLoginCallback");
        				
        				// isCancelLogin also shows the raw data in a toast when errno is missing
        				// or -1.
        				if (data == null || isCancelLogin(data))
        				{
        					return;
        				}
        				
        				try {
        					JSONObject json = new JSONObject(data);
                            int errCode = json.getInt("errno");
                            
                            Log.d(TAG, "360 login, errCode: "+errCode);

                			if (errCode == 0) {
                                JSONObject content = json.getJSONObject("data");
                                if (content == null)
                                {
                                	return;
                                }
                               
                                // expires_in is read before the token is assigned, so if either
                                // key is missing the JSONException skips the message and leaves
                                // m_access_token unchanged.
                                String expires_in = content.getString("expires_in");
                                m_access_token = content.getString("access_token");

                                ChannelManager.nativeMessageBegin();
                                ChannelManager.nativeAddInt("state", 1);
                                ChannelManager.nativeAddString("channelFlag", "and_qihoo");
                                ChannelManager.nativeAddString("action", "login");
                                ChannelManager.nativeAddString("token", m_access_token);
                                ChannelManager.nativeAddString("expires_in", expires_in);
                                ChannelManager.nativeAddString("newlogin", "1");
					    		// The push token is added only when it is non-null and non-empty.
					    		if (ChannelManager.xgToken != null && !ChannelManager.xgToken.isEmpty()) {
                                    ChannelManager.nativeAddString("pushToken", ChannelManager.xgToken);
								}
                                ChannelManager.nativeMessageEnd();
                			}
                		} catch (JSONException e) {
                			e.printStackTrace();
                		}
        			}
        		};
        				
        		// 登录（功能码257）
        		Matrix.execute(activity, intent, callback);
            }
    	});
    }

    /**
     * Returns true only when data parses and errno is missing or -1, and it toasts the raw text in
     * that case. {"errno":-1} gives true, {"errno":0} gives false, and unparsable text gives
     * false, so the caller's own parse then fails and logs the error.
     */
    private boolean isCancelLogin(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            int errno = obj.optInt("errno", -1);
            if (-1 == errno) {
                Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * Opens the SDK float window with function code 2053 and ignores the result; initSDK calls it
     * right after setActivity.
     */
    public void showFloatWindow() {
        Log.e(TAG, "@@ [qihoo] show float window");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                boolean isLandScreen = true;
                bundle.putBoolean("screen_orientation", isLandScreen);
                //功能码2053
                bundle.putInt("function_code", 2053);
                Intent intent = new Intent(activity, ContainerActivity.class);
                intent.putExtras(bundle);
                Matrix.execute(activity, intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        //do nothing
                    }
                });
            }
        });
    }
    /**
     * m_type is written on the caller's thread, but the report is built later on the UI thread
     * from whatever the m_ fields hold at that time. If m_serverId or m_playerLv is null or not
     * numeric, parseInt throws and the empty catch drops the report. Example: server "12" and
     * level "30" give zoneid 12 and rolelevel 30.
     */
    public void doSdkGetUserInfoByCP(String type)
    {
    	m_type = type;
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map holds Comparable values so the Integer and String values can share
                    // one map.
                    HashMap<String, Comparable> gameRoleInfo = new HashMap<>();
                    gameRoleInfo.put("zoneid", Integer.parseInt(m_serverId));
                    gameRoleInfo.put("zonename", m_serverName);
                    gameRoleInfo.put("roleid", m_playerId);
                    gameRoleInfo.put("rolename", m_playerName);
					// Profession, party, power, balance and friend fields are fixed placeholder
					// values, because this code has no data for them.
					gameRoleInfo.put("professionid", 0);
                    gameRoleInfo.put("profession", "无");
                    gameRoleInfo.put("gender", "无");
                    gameRoleInfo.put("professionroleid", "0");
                    gameRoleInfo.put("professionrolename", "无");
                    gameRoleInfo.put("rolelevel", Integer.parseInt(m_playerLv));
                    gameRoleInfo.put("power", "0");
                    gameRoleInfo.put("vip", m_vip);
                    gameRoleInfo.put("balance", "0");
                    gameRoleInfo.put("partyid", "0");
                    gameRoleInfo.put("partyname", "无");
                    gameRoleInfo.put("partyroleid", "0");
                    gameRoleInfo.put("partyrolename", "无");
                    gameRoleInfo.put("friendlist", "无");
                    gameRoleInfo.put("ranking", "无");
                    gameRoleInfo.put("type", m_type);
                    Matrix.statEventInfo(context, gameRoleInfo);
                } catch (Exception e) {
                }
            }
    	});
    }
    
    @Override
    public void collectInfo(int scene_id, final String args, String event){
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.i(TAG, args);
            	JSONObject jsonArgs;
            	try {
					jsonArgs = new JSONObject(args);
					m_playerLv = jsonArgs.getString("level");
					m_vip = jsonArgs.getString("vip");
					
					if (scene_id == 3)
					{
						doSdkGetUserInfoByCP(t_levelUp);
					}
					
            	} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
    }
    
    /**
     * All five keys are read before any field is written, so a missing key leaves every stored
     * field unchanged. The integer level is stored as text, so 25 becomes "25". A createRole
     * report follows.
     */
    public void createRole(final String args) {
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.i(TAG,  "进入游戏中了");
            	Log.i(TAG, args);
            	JSONObject jsonArgs;
            	try {
					jsonArgs = new JSONObject(args);
					String playerid = jsonArgs.getString("playerId");
					String playername = jsonArgs.getString("playerName");
					int playerlv = jsonArgs.getInt("level");
					String serverId = jsonArgs.getString("serverId");
					String serverName = jsonArgs.getString("serverName");
					m_serverId = serverId;
					m_playerId = playerid;
					m_playerName = playername;
					m_playerLv = String.format("%s", playerlv);
					m_serverName = serverName;

					doSdkGetUserInfoByCP(t_createRole);
					
            	} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
    
    /**
     * Parses the same keys as createRole and then sends an enterServer report.
     * doSdkGetUserInfoByCP posts again, so the report runs on a later pass of the UI thread.
     */
    public void enterGame(final String args){
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.i(TAG,  "进入游戏中了");
            	Log.i(TAG, args);
            	JSONObject jsonArgs;
            	try {
					jsonArgs = new JSONObject(args);
					String playerid = jsonArgs.getString("playerId");
					String playername = jsonArgs.getString("playerName");
					int playerlv = jsonArgs.getInt("level");
					String serverId = jsonArgs.getString("serverId");
					String serverName = jsonArgs.getString("serverName");
					m_serverId = serverId;
					m_playerId = playerid;
					m_playerName = playername;
					m_playerLv = String.format("%s", playerlv);
					m_serverName = serverName;

					doSdkGetUserInfoByCP(t_enterServer);
					
            	} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
    
    /**
     * Only logs; no data is stored or sent.
     */
    public void updatePlayerInfo(){
		Log.i(TAG,  "玩家信息统计");
	}

	/**
	 * Parses name and newLevel and only logs them; the stored role fields and the SDK are not
	 * touched.
	 */
	public void updatePlayerLevel(final String value) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.i(TAG,  "玩家升级");
            	JSONObject jsonArgs;
            	try {
					jsonArgs = new JSONObject(value);
					String roleName = jsonArgs.getString("name");
					int roleLevel = jsonArgs.getInt("newLevel");
					
					Log.i(TAG,  "roleName = "+roleName);
					Log.i(TAG,  "roleLevel = "+roleLevel);
					
            	} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}

    /**
     * Opens the community screen with the fixed channel id and its second underscore-separated
     * segment as the channel name, plus the userId and userName from value. A missing key throws,
     * and the screen is not opened.
     */
    public void showCaohuaCommunity(final String value){
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,  "进入草花社区");
                JSONObject jsonArgs;
                try {
                    jsonArgs = new JSONObject(value);
                    String channel_id = "and_qihoo";
                    String channel_name = channel_id.split("_")[1];
                    String user_id = jsonArgs.getString("userId");
                    String user_name = jsonArgs.getString("userName");

                   Log.i(TAG,  "channel_id = "+channel_id);
                   Log.i(TAG,  "channel_name = "+channel_name);
                   Log.i(TAG,  "user_id = "+user_id);
                   Log.i(TAG,  "user_name = "+user_name);
                   CHZoneSdk.showZone(activity,channel_id,channel_name,user_id,user_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Opens the account-switch screen (code 258) with invokeActivity instead of execute. On
	 * success it sends a logout message and then a login message, in that order, and replaces the
	 * stored token.
	 */
	@Override
	public void userLogout()
	{	
		//调出切换帐号界面
		Log.e(TAG, "@@qihoo debug userLogout");
		activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
		        Intent intent = new Intent(activity, ContainerActivity.class);
                boolean isLandScreen = true;
                intent.putExtra("screen_orientation", isLandScreen);

                //切换帐号（功能码258）
                intent.putExtra("function_code", 258);

                //不显示关闭按钮
                intent.putExtra("login_show_close_icon", false);

                //不使用离线支付
                intent.putExtra("support_offline", false);

                //隐藏欢迎界面
                intent.putExtra("hide_wellcom", true);

                // Handles cancel and errno the same way as the login callback, but no pushToken is
                // added here.
                IDispatcherCallback callback = new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        Log.d(TAG, "mLoginCallback");

                        if (data == null || isCancelLogin(data))
                        {
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(data);
                            int errCode = json.getInt("errno");

                            Log.d(TAG, "360 login, errCode: "+errCode);

                            if (errCode == 0) {
                                JSONObject content = json.getJSONObject("data");
                                if (content == null)
                                {
                                    return;
                                }

                                //切换帐号成功时，先通知引擎登出，再通知新的登录
                                ChannelManager.nativeMessageBegin();
                                ChannelManager.nativeAddInt("state", 1);
                                ChannelManager.nativeAddString("channelFlag", "and_qihoo");
                                ChannelManager.nativeAddString("action", "logout");
                                ChannelManager.nativeMessageEnd();

                                // The logout message is already sent before these keys are read,
                                // so if either key is missing the engine gets a logout with no
                                // login after it.
                                String expires_in = content.getString("expires_in");
                                m_access_token = content.getString("access_token");
                                ChannelManager.nativeMessageBegin();
                                ChannelManager.nativeAddInt("state", 1);
                                ChannelManager.nativeAddString("channelFlag", "and_qihoo");
                                ChannelManager.nativeAddString("action", "login");
                                ChannelManager.nativeAddString("token", m_access_token);
                                ChannelManager.nativeAddString("expires_in", expires_in);
                                ChannelManager.nativeAddString("newlogin", "1");
                                ChannelManager.nativeMessageEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

        		Matrix.invokeActivity(context, intent, callback);
            }
		});
	}

	/**
	 * Opens the account-switch screen through userLogout.
	 */
	public void showAccountCenter() {
        userLogout();
	}
	
	/**
	 * Shows the exit screen (code 2050). Only which = 0 keeps the game running; any other value,
	 * including -1 when the key is missing, ends the statistics session, finishes the activity and
	 * ends the process.
	 */
	public void quit(){
		Log.i(TAG, "enter quit");
		activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
				//启动退出界面
		        Bundle launchBundle = new Bundle();
		        launchBundle.putBoolean("screen_orientation", true);
		        launchBundle.putInt("function_code", 2050);

		        Intent launchIntent = new Intent(activity, ContainerActivity.class);
		        launchIntent.putExtras(launchBundle);

		        IDispatcherCallback callback =  new IDispatcherCallback(){
		            @Override
		            public void onFinished(String data) {
		                Log.e("gcld", "mQuitCallback, data is " + data);

		                try {
		                    JSONObject jsonRes = new JSONObject(data);

		                    // Example: {"which":0} only returns, while {"which":1} or {} exits.
		                    int which = jsonRes.optInt("which", -1);

		                    switch(which) {
		                        case 0:
		                        break;

		                        default:
		                        	QHStatDo.OnExit();
		                        	activity.finish();
		                            System.exit(0);
		                        break;
		                    }
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		            }
		        };

		        //退出界面（功能码2050）
		        Matrix.invokeActivity(activity, launchIntent, callback);
            }
		});
	}

	@Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onDestroy() {
    	// Matrix.destroy runs on the UI thread, after any runnables already posted.
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		Log.i(TAG,  "应用销毁");
        		Matrix.destroy(activity);
            }
        });
    }

    /**
     * Handles events that the SDK starts itself; any function code other than 258 and 2091 is
     * ignored.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context paramContext, int functionCode, String functionParams) {
            switch(functionCode)
            {
    	       // The engine gets a logout message, an exitServer report is sent with the stored
    	       // role data, and then userLogout reopens the switch screen. That screen's own
    	       // callback sends another logout followed by a login.
    	       case 258:  //切换帐号的回调
    				//切换帐号界面返回时，发送给引擎的信息：
            		ChannelManager.nativeMessageBegin();
    	            ChannelManager.nativeAddInt("state", 1);
    			    ChannelManager.nativeAddString("channelFlag", "and_qihoo");
    			    ChannelManager.nativeAddString("action", "logout");
    	            ChannelManager.nativeMessageEnd();
                    doSdkGetUserInfoByCP(t_exitServer);
                    userLogout();
    	            break;
        	   // Marks the SDK as initialized and runs a login that userLogin had deferred.
        	   case 2091:
        		   isInited = true;
        		   if (loginCalled) {
        			   userLogin();
        		   }
        		   break;
            }
        }
    };

   @Override
   public void onRestart() {
    	// Lifecycle callbacks from here to onPause only log.
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		Log.i(TAG,  "应用Restart操作");
            }
        });
   }

    @Override
    public void onStop() {
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		Log.i(TAG,  "应用Stop");
            }
        });
    }

    @Override
    public void onResume() {
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		Log.i(TAG,  "应用Resume");
            }
        });
    }

    public void onResumeMakeup() {

    }

    @Override
    public void onPause() {
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		Log.i(TAG,  "应用Pause");
            }
        });
    }

    public void setFloatMenuVisible(boolean isVisible){

    }

    /**
     * Always returns false; setLogined below ignores its argument, so login state is not tracked
     * here.
     */
    @Override
    public boolean isLogined(){
        return false;
    }

    @Override
    public void setLogined(boolean logined){
    }

    @Override
    public void pay(String userId, String playerId, String playerName, String serverId, final String args) {
		try {
			Log.i(TAG,  "调用支付");
			Log.i(TAG,  "******args = "+args);
			JSONObject jsonArgs = new JSONObject(args);
			// 缺少字段时抛出异常
			jsonArgs.getString("playerLv");
			String orderId = jsonArgs.getString("orderId");
			String itemid = jsonArgs.getString("itemId");
			int amount = jsonArgs.getInt("money");
			int goldNum = jsonArgs.getInt("gold");
			// Joins five ids with dashes; for example server 5, player 100, user 200, order o9 and
			// item i3 give "5-100-200-o9-i3".
			String extends_info = String.format("%s-%s-%s-%s-%s", serverId, playerId, userId, orderId, itemid);
			jsonArgs.getString("vip");
			jsonArgs.getString("balance");
			String goodsName = jsonArgs.getString("goodsName");
			// The gold count is put before the goods name; for example 60 and "gems" give
			// "60gems".
			String productName = String.format("%d%s", goldNum, goodsName);
			String payCallbackUrl = jsonArgs.getString("callbackUrl");
			
			Log.i(TAG, "itemid = "+itemid);
			Log.i(TAG, "payCallbackUrl = "+payCallbackUrl);
			
			Bundle bundle = new Bundle();
		    boolean isLandScreen = true;
            bundle.putBoolean("screen_orientation", isLandScreen);
            // m_access_token is null if no login has succeeded yet.
            bundle.putString("access_token", m_access_token);
            bundle.putString("qihoo_user_id", userId);
            // money is multiplied by 100 and sent as text, so 6 becomes "600".
            bundle.putString("amount", String.format("%s", amount*100));
            bundle.putString("rate", "10");
            bundle.putString("product_name", productName);
            bundle.putString("product_id", itemid);  // 道具id
            bundle.putString("notify_uri", payCallbackUrl);  // 支付结果回调地址
            bundle.putString("app_name", "奥特曼英雄归来");
            bundle.putString("app_user_name", playerName);
            bundle.putString("app_user_id", playerId);
            bundle.putString("app_order_id", orderId);
            bundle.putString("app_ext_1", extends_info);
			activity.runOnUiThread(new Runnable(){
	            @Override
	            public void run() {
	            	 Intent intent = new Intent(activity, ContainerActivity.class);
	                 intent.putExtras(bundle);
	                 intent.putExtra("function_code", 1025);
	                 // 支付（功能码1025）
	                 Log.i(TAG,  "确认支付");
                     Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
                         @Override
                         public void onFinished(String data) {
                             Log.d(TAG, "充值结果：" + data);

                             boolean isCallbackParseOk = false;
                             JSONObject jsonRes;
                             try {
                                 jsonRes = new JSONObject(data);
                                 // optInt returns 0 when error_code is missing, which falls to the
                                 // silent default case. isCallbackParseOk stays false only when
                                 // data is not valid JSON.
                                 int errorCode = jsonRes.optInt("error_code");
                                 isCallbackParseOk = true;
                                 String errorMsg;
                                 String text;
                                 switch (errorCode) {
                                 case -1:
                                     Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                                 	break;
                                 case 1:
                                     Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                                     break;
                                 case -2:
                                     errorMsg = jsonRes.optString("error_msg");
                                     text = String.format("状态码:%d, 状态描述：%s", errorCode, errorMsg);
                                     Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                                     break;
                                 // These two codes show a toast asking the user to log in again,
                                 // but no login is started from here.
                                 case 4009911:
                                     Toast.makeText(activity, "QT已失效，请重新登录", Toast.LENGTH_SHORT).show();
                                     break;
                                 case 4010201:
                                     Toast.makeText(activity, "AccessToken已失效，请重新登录", Toast.LENGTH_SHORT).show();
                                     break;
                                 default:
                                 	break;
                                 }
                         	} catch (JSONException e) {
                             	e.printStackTrace();
                         	}

                            if(!isCallbackParseOk)
                            {
                                Toast.makeText(activity, "严重错误！！接口返回数据格式错误！！", Toast.LENGTH_LONG).show();
                        	}
                    	}
                 	});
        		}    		
        	});    		
    	} catch (JSONException e) {			
    		e.printStackTrace();		
    	}
	}
	
	/**
	 * Runs on the caller's thread and sends one message with the given action and state. pushToken
	 * is added only for "login" with a non-null token; unlike userLogin, an empty token is still
	 * added.
	 */
	public void sendMsgToLua(final String action,final int state) {
		ChannelManager.nativeMessageBegin();
		ChannelManager.nativeAddString("action", action);
	    if ("login".equals(action) && ChannelManager.xgToken != null) {
         	ChannelManager.nativeAddString("pushToken", ChannelManager.xgToken);
     	}
		ChannelManager.nativeAddInt("state", state);
		ChannelManager.nativeAddString("channelFlag", "and_qihoo");
		ChannelManager.nativeMessageEnd();
	}
}
