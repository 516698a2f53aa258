// Stand-in for Baidu API Store (com.baidu.apistore.sdk.network.Parameters): a request's parameters.
package com.baidu.apistore.sdk.network;

import java.util.LinkedHashMap;

public class Parameters extends LinkedHashMap<String, String> {
}
