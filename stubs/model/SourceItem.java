// Stands for the options type of the ML Kit client whose instances adapter.ConverterAdapter creates, one per
// options value (that client is not served by any registry here); no member of it is used.
package model;

public class SourceItem {
}
