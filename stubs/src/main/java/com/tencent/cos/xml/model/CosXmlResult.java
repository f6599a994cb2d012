// Stand-in for the Tencent COS SDK (com.tencent.cos, not served): a successful result and where the object can be read.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
