package com.daldatia.common.urlAccess.search114;

public class ProductsInfo {
}
