// Stand-in for the Tencent LBS search SDK's BaseObject: the base type of every search answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
