/*
 * Mutable pair of an int image resource identifier and an index name, read and replaced through
 * plain getters and setters.
 */
package in.vallera.model;

public class ParentalIndexModel {

        private int indexImageResourceID;
        private String indexName;

        public ParentalIndexModel() {

        }

        /**
         * A null indexImageResourceID throws NullPointerException when unboxed into the int field,
         * while the no-argument constructor leaves it at 0.
         */
        public ParentalIndexModel(Integer indexImageResourceID, String indexName) {
            this.indexImageResourceID = indexImageResourceID;
            this.indexName = indexName;
        }

        public int getIndexImageResourceID() {
            return indexImageResourceID;
        }

        public void setIndexImageResourceID(int indexImageResourceID) {
            this.indexImageResourceID = indexImageResourceID;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }


}
