package com.galmetra.android.defaults.els.constants;

import java.io.Serializable;

/**
 * A course category; its children are handed to the category's course list ("childcategories").
 */
public class ElsCategory implements Serializable {
}
