/*
 * Forwards only finished answers to the stored baseAns via onForwardedFinish, along with the
 * silent flag given at construction; error and stop callbacks are ignored.
 */
package com.tencent.midas.oversea.network.http;

class ForwardingAnsObserver implements IAPHttpAnsObserver{

  final APBaseHttpAns baseAns;
  final boolean silent;
  ForwardingAnsObserver(APBaseHttpAns baseAns, boolean silent) {
    super();
    this.baseAns = baseAns;
    this.silent = silent;
  }
  @Override
  public void onError(APBaseHttpAns ans) {
  }

  @Override
  public void onFinish(APBaseHttpAns ans) {
    baseAns.onForwardedFinish(ans, silent);
  }

  @Override
  public void onStop(APBaseHttpAns ans) {
  }
}
