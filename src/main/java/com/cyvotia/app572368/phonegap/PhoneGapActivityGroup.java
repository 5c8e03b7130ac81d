/*
 * Hosts PhoneGapActivity inside an activity group and shows that child's window as this screen's
 * content, passing on every extra this screen received.
 */
package com.cyvotia.app572368.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = new Intent(this, PhoneGapActivity.class);
    intent.putExtras(getIntent().getExtras());

    View currentView = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    setContentView(currentView);
  }

}
