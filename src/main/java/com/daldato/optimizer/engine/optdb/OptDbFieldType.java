/*
 * Binary codec for typed field values. Each type has a one-byte tag, and readField and writeField
 * move a value through DataInput and DataOutput in a layout chosen by the type. writeField first
 * checks the value's Java class and throws OptDbFieldTypeNotMatch on a mismatch. Strings and byte
 * arrays carry a 4-byte int length prefix, and string bytes are XOR-masked on write and unmasked
 * on read. A reader must use the same type sequence as the writer, since a field does not record
 * its own type.
 */
package com.daldato.optimizer.engine.optdb;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public enum OptDbFieldType {
    TYPE_INVALID((byte)0x00),
    TYPE_BOOLEAN((byte)0x01),
    TYPE_INT((byte)0x02),
    TYPE_LONG((byte)0x03),
    TYPE_STRING((byte)0x04),
    TYPE_DOUBLE((byte)0x05),
    TYPE_BYTE_ARRAY((byte)0x06),
    ;

    /**
     * The tag stored alongside a value; fromByte is its inverse.
     */
    private byte mValue;

    private OptDbFieldType(int value) {
        mValue = (byte)value;
    }

    public byte toByte() {
        return mValue;
    }

    /**
     * Any unknown tag, not just 0x00, maps to TYPE_INVALID, which readField then rejects with an
     * IOException.
     */
    public static OptDbFieldType fromByte(byte value) {
        switch (value) {
            case 0x01:
                return TYPE_BOOLEAN;
            case 0x02:
                return TYPE_INT;
            case 0x03:
                return TYPE_LONG;
            case 0x04:
                return TYPE_STRING;
            case 0x05:
                return TYPE_DOUBLE;
            case 0x06:
                return TYPE_BYTE_ARRAY;
            case 0x00:
            default:
                return TYPE_INVALID;
        }
    }

    public static Object readField(DataInput in, OptDbFieldType type) throws IOException {
        switch (type) {
            case TYPE_BOOLEAN:
                return in.readBoolean();
            case TYPE_INT:
                return in.readInt();
            case TYPE_LONG:
                return in.readLong();
            // Layout: a 4-byte length, then that many masked UTF-8 bytes. For example, "ab" is
            // stored as 00 00 00 02 followed by two masked bytes.
            case TYPE_STRING: {
                int len = in.readInt();
                byte[] data = new byte[len];
                in.readFully(data);

                // Undoes the mask applied in writeField, because XOR with the same key is its own
                // inverse.
                xor(data);

                return new String(data, "UTF-8");
            }
            case TYPE_DOUBLE:
                return in.readDouble();
            // Raw bytes are stored unmasked, unlike strings.
            case TYPE_BYTE_ARRAY: {
                int len = in.readInt();
                byte[] data = new byte[len];
                in.readFully(data);

                return data;
            }
            default:
                throw new IOException("not supported type: " + type);
        }
    }

    /**
     * Throws OptDbFieldTypeNotMatch for TYPE_INVALID whatever the value is, and for a value of the
     * wrong class. A null value fails every instanceof test, so the message built from
     * value.toString() throws NullPointerException instead.
     */
    public static void checkFieldType(OptDbFieldType type, Object value) {
        boolean valid = false;
        switch (type) {
            case TYPE_BOOLEAN:
                valid = (value instanceof Boolean);
                break;
            case TYPE_INT:
                valid = (value instanceof Integer);
                break;
            case TYPE_LONG:
                valid = (value instanceof Long);
                break;
            case TYPE_STRING:
                valid = (value instanceof String);
                break;
            case TYPE_DOUBLE:
                valid = (value instanceof Double);
                break;
            case TYPE_BYTE_ARRAY:
                if (value instanceof byte[]) {
                    valid = true;
                }
                break;
            default:
                throw new OptDbFieldTypeNotMatch("not supported type: " + type);
        }

        if (!valid) {
            throw new OptDbFieldTypeNotMatch(value.toString() + ":" + type);
        }
    }

    public static void writeField(DataOutput out, OptDbFieldType type, Object value) throws IOException {
        // Checking first means no bytes are written for a mismatched value.
        checkFieldType(type, value);

        switch (type) {
            case TYPE_BOOLEAN:
                boolean booleanValue = (Boolean)value;
                out.writeBoolean(booleanValue);
                break;
            case TYPE_INT:
                int intValue = (Integer)value;
                out.writeInt(intValue);
                break;
            case TYPE_LONG:
                long longValue = (Long)value;
                out.writeLong(longValue);
                break;
            case TYPE_STRING: {
                String strValue = (String)value;
                // The length written is the UTF-8 byte count, not the character count, so
                // multibyte characters make it larger than length().
                byte[] data = strValue.getBytes("UTF-8");

                // Masks in place on the new array from getBytes, so strValue itself is unaffected.
                xor(data);

                out.writeInt(data.length);
                out.write(data);
                break;
            }
            case TYPE_DOUBLE:
                double doubleValue = (Double)value;
                out.writeDouble(doubleValue);
                break;
            case TYPE_BYTE_ARRAY:
                byte[] byteArrayValue = (byte[])value;
                out.writeInt(byteArrayValue.length);
                out.write(byteArrayValue);
                break;
            default:
                break;
        }
    }

    /**
     * XORs every byte in place with one fixed key; applying it twice restores the input, which is
     * why read and write share it.
     */
    private static void xor(byte[] data) {
        byte key = (byte)0xaa;

        for (int i = 0; i < data.length; i++) {
            data[i] = (byte)(data[i] ^ key);
        }
    }

}
