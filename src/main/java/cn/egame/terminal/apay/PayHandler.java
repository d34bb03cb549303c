package cn.egame.terminal.apay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper passed in by PurchaseManager, which is its response thread. Messages with
 * what code 2 carry a PurchaseRequest in obj and a flag in arg1, and are forwarded to
 * PayDispatcher.dispatch. Every message, including code 2, is then passed to the base Handler.
 */
final class PayHandler extends Handler
{
  private PurchaseManager owner;

  PayHandler(PurchaseManager manager, Looper looper)
  {
    super(looper);
    this.owner = manager;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    int flag = msg.arg1;
    PurchaseRequest request = (PurchaseRequest)msg.obj;
    switch (msg.what)
    {
    case 2:
      PayDispatcher.dispatch(request, flag);
      break;
    }
    super.handleMessage(msg);
  }
}
