package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

/** Only named as a field or list type by models that no screen uses; it has no members of its own here. */
public class Collection implements Serializable {
}
