/*
 * Holds one record as nine private fields, each read and written only through its own public
 * getter and setter, with no constructor logic, validation or shared state between fields; every
 * value except the sequence number is kept as a String.
 */
package dradalix.lantalio.com.dradalix.model.entity;

public class DthLapuEntity {


        /**
         * Kept as text, so nothing here checks that it parses as a number.
         */
        private String Amount;
        private String FseName;
        private String FseNumber;
        private String Mode;
        /**
         * Boxed Integer, so it stays null until setSno is called, and unboxing it while null
         * throws.
         */
        private Integer Sno;
        private String Status;
        /**
         * No format is enforced on either date field; the values are stored as given.
         */
        private String Timestamp;
        private String TransactionId;
        private String trans_date;

        public String getAmount() {
            return Amount;
        }

        public String getFseName() {
            return FseName;
        }

        public String getFseNumber() {
            return FseNumber;
        }

        public String getMode() {
            return Mode;
        }

        public Integer getSno() {
            return Sno;
        }

        public String getStatus() {
            return Status;
        }

        public String getTimestamp() {
            return Timestamp;
        }

        public String getTrans_date() {
            return trans_date;
        }

        public String getTransactionId() {
            return TransactionId;
        }

        public void setAmount(String amount) {
            // No this prefix is needed because the capitalized field name differs from the
            // lowercase parameter.
            Amount = amount;
        }

        public void setFseName(String fseName) {
            FseName = fseName;
        }

        public void setFseNumber(String fseNumber) {
            FseNumber = fseNumber;
        }

        public void setMode(String mode) {
            Mode = mode;
        }

        public void setSno(Integer sno) {
            Sno = sno;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setTimestamp(String timestamp) {
            Timestamp = timestamp;
        }

        public void setTrans_date(String trans_date) {
            // Here the parameter has the same name as the field, so this is required; without it
            // the parameter would be assigned to itself.
            this.trans_date = trans_date;
        }

        public void setTransactionId(String transactionId) {
            TransactionId = transactionId;
        }
}
