package com.galmetra.biz.web.ui

/** The 2019 annual bill page (WebType.ANNUAL_BILL): the bridge page without its title bar. */
class AnnualBill2019WebActivity : NoTitleBarWebActivity()
