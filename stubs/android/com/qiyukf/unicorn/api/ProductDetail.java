// Stand-in for the NetEase Qiyu customer-service SDK (not served by any registry here). The app
// only names this type (a ConsultSource field and a parameter it passes on as null), so it has no
// members.
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
