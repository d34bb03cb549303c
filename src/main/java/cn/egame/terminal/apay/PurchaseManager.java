/*
 * Singleton that starts one carrier purchase per call. It checks the arguments, stores them in the
 * static PayConfig and checks the environment. If that check fails, its error code goes straight
 * to the request. Otherwise it starts a new TaskThread, runs an authentication check and posts a
 * what-2 message holding the PurchaseRequest to that thread's handler. The response HandlerThread
 * and its PayHandler are created once, in the constructor. Calls share PayConfig and
 * PurchaseContext.authRequest.
 */
package cn.egame.terminal.apay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 计费管理器 
 **/
public class PurchaseManager {
	
	private static String TAG = PurchaseManager.class.getSimpleName();
	
	private static PurchaseManager instance = null;
	
	private PaySession session = null;
	
	
	/**
	 * Field initializers run before this body even though the fields are declared at the end. The
	 * thread must be started here before getLooper can return its looper.
	 */
	private PurchaseManager() {
		this.responseThread.start();
		this.handler = new PayHandler(this, this.responseThread.getLooper());
		this.threads.responseHandler = this.handler;
		PayLog.init();
	}

	/**
	 * Creates the instance on the first call, which also starts the response thread.
	 */
	public static PurchaseManager getInstance() {
		if(instance == null){
			instance = new PurchaseManager();
		}
		return instance;
	}
	
	
	/**
	 * 订购  
	 * @param context Context.
	 * @param paycode 计费点
	 * @param listener 订购回调.
	 * @param channelCode 支付渠道代码
	 * @param userData 存放最多长度不超过16字节的用户数据
	 */
	public final void purchase(Context context, String paycode, PurchaseListener listener, String channelCode, String userData){
		try {
			PayLog.debug(TAG, "enter order ");
			// Each check throws a checked Exception, which the catch below rethrows unwrapped even
			// though the method declares none.
			if(context == null || !(context instanceof Activity)){
				throw new Exception("Context Object is null or Context Object is not instance of Activity");
			} else if(listener == null){
				throw new Exception("OnPurchaseListener Object is null");
			} else if(paycode == null || paycode.trim().length() == 0){
				throw new Exception("Paycode is null");
			} else if(userData != null && userData.trim().length() > 16){
				throw new Exception("UserData Error! UserData's length must be greater than 16."
						+ "You have input " + userData.length() + " bytes");
			}

			// 保存用户数据
			if(userData == null){
				PayConfig.setUserData("");
			}else{
				PayConfig.setUserData(userData);
			}
			
			if(channelCode == null){
				PayConfig.setChannelCode("");
			}else{
				PayConfig.setChannelCode(channelCode);
			}
			
			PayLog.debug(TAG, "enter order 1");
			PayConfig.setContext(context);
			PayConfig.setPayCode(paycode);
			PayConfig.setPayMode(1);
			PayConfig.status = 2;
			
			PurchaseRequest request = new PurchaseRequest(listener, null, this.handler);
			if(this.session == null){
	        	this.session = new PaySession();
	        }
			
	        final int code = PayDispatcher.checkEnvironment(context);
	        // A nonzero code skips authentication and the task thread, and the request receives
	        // that code with null data.
	        if(code != 0){
        		request.notifyResult(code, null);
	        } else {
	        	OrderRecorder.record(context, paycode, channelCode);// 记录购买过程
	        	// Each purchase that passes the check gets a new TaskThread. Its handler is read
	        	// only after start and init, and replies are routed to the shared response
	        	// handler.
	        	this.threads.taskThread = new TaskThread("purchase-task");
	        	this.threads.taskThread.start();
	        	this.threads.taskThread.init();
	        	this.threads.taskThread.setResponseHandler(this.threads.responseHandler);
	        	this.threads.taskHandler = this.threads.taskThread.getHandler();
	        	PayLog.debug("TaskThread", " enter order  ");
	    		// 鉴权
	        	PayLog.debug("TaskThread", " enter auth  ");
				if(PurchaseContext.authRequest == null){
					PurchaseContext.authRequest = new AuthRequest();
				}
				
				// 鉴权结果
				PurchaseContext.authRequest.result = new AuthResult();
				
				/** 进行认证 (校验)**/
				boolean retAuth = AuthManager.checkAuth(PurchaseContext.authRequest);
				PayLog.info("TaskThread", " enter auth ret =  " + retAuth);
				if (retAuth){
					// Authentication data is saved only when the check succeeds.
					PayConfig.saveAuth(PayConfig.getAuthData());
				}
				PayLog.info("TaskThread", "AuthManager checkAuth ret = null.code=" + ErrorCode.getCode());
				AuthResult authResult = PurchaseContext.authRequest.result;
				// ErrorCode.getCode is read after checkAuth, so it reflects that check.
				authResult.setCode(ErrorCode.getCode());
				if(authResult != null){
					PayStatusManager.update();
				}
			
				PayStatusManager.state = 3;
	            Message msg = this.threads.taskHandler.obtainMessage();
	            msg.what = 2;
	            msg.obj = request;
	            // Delivered to taskHandler on the task thread, not to PayHandler.
	            msg.sendToTarget();
	        }
		} catch (Throwable e) {
				throw sneakyThrow(e);
		}
	}

	// 不包装地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged. The
		// RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
    
	private HandlerThread responseThread = new HandlerThread("Response-thread");
	Handler handler;
	private PurchaseContext threads = new PurchaseContext();
	
}
