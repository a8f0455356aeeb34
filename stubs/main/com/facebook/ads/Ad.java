// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad server:
// the views stay empty and every load ends in onError on the main thread.
package com.facebook.ads;

public interface Ad {
}
