package dradalix.lantalio.com.dradalix.model;

/** Only named as a field or list type by models that no screen uses; it has no members of its own here. */
public class PendingInvoiceList {
}
