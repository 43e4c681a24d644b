/*
 * Four flow kinds; WorkflowMetaResult parcels them by constant name.
 */
package result;

public enum FlowType {
        DOCUMENT, FACE, NFC, BARCODE
}
