// Stand-in for the Umeng social SDK (old 4.x API): the entity handed to share listeners; written from this app's callers.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
