package cn.zenbedex.android.bugly.util;

/**
 * <p>Base64-style encoder using a permuted alphabet
 * ('p'/'q' and 'I'/'J' swapped compared to the standard table).</p>
 */

public class Base64Encoder {

    /**
     * decode table
     **/
    private static byte[] decodeTable = new byte[256];

    /**
     * encode table
     **/
    private static byte[] encodeTable = new byte[64];


    static {

        int i;
        for(i = 0;i<255;i++) {
            decodeTable[i] = -1;
        }

        // Lowercase letters decode to 0..25, uppercase to 26..51 and digits to 52..61. The p/q and
        // I/J overrides must mirror the swaps in the encode table, or a round trip changes those
        // characters.
        for(i = 'z';i>='a';i--) {
            decodeTable[i] = (byte)(i-'a');
        }
        decodeTable['p'] = 16;
        decodeTable['q'] = 15;
        for(i = 'Z';i>='A';i--) {
            decodeTable[i] = (byte)(i-'A'+26);
        }
        decodeTable['I'] = 35;
        decodeTable['J'] = 34;

        for(i = '9';i>='0';i--) {
            // i-('0'-52) equals i-'0'+52, so '0' maps to 52 and '9' to 61.
            decodeTable[i] = (byte)(i-('0' - 52));
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for(i = 'a';i<='z';i++) {
            encodeTable[i - 'a'] = (byte)i;
        }
        encodeTable[15] = 'q';
        encodeTable[16] = 'p';
        for(i = 'A';i<='Z';i++) {
            encodeTable[i - 'A' + 26] = (byte)i;
        }
        encodeTable[34] = 'J';
        encodeTable[35] = 'I';
        for(i = '0';i<='9';i++) {
            encodeTable[i - '0' + 52] = (byte)i;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static byte[] encode(byte[] debuf) {
        //call the encoder with the 'no-new-lines' option
        return encode(debuf,false);
    }

    /**
     * padding is 0, 8 or 16 for 0, 1 or 2 leftover bytes. For example, 5 bytes give 40 bits,
     * 40%24=16, so the output is (1+1)*4=8 characters.
     */
    public static byte[] encode(byte[] decodebuf,boolean newline) {
        byte encodedata[];
        int encodesize, bufsize;
        //compute the number of bits represented by the byte array
        bufsize = (decodebuf.length*8);
        //get the number of bits needed to be padded so that we can
        //break the byte array evenly in to 6-bit chunks for the
        //encoding table
        int padding = (bufsize%24);
        //get the encoded size of the data we are going to return
        if(padding != 0) {
            //if there is padding then we need to add another 4 bytes
            //where the = characters will go
            encodesize = ((bufsize/24)+1)*4;
        }else {
            //because we don't have any padding then we just create an
            //array to match the number of bits
            encodesize = (bufsize/24)*4;
        }

        int lines = 0;
        //are we putting in new lines every 76 characters
        if(newline) {
            // Reserves one newline per started 76-character line. For example, 100 characters make
            // 2 lines and 102 bytes.
            lines = getNewLineBytes().length == 0 ? 0 : (int)Math.ceil((float)encodesize/(float)76);
            //add the number of new lines expected in our data
            encodesize+= (getNewLineBytes().length*lines);
        }

        //this is where we will put the data that we need to encode
        encodedata = new byte[encodesize];
        //go through the array for every 3 bytes we get
        byte input1,input2,input3;
        int inputIndex = 0, outputIndex = 0;
        int lineCount = 0;
        int newline_pad = 76;
        while(inputIndex < (decodebuf.length/3)) {
            //get 3 8bit bytes
            input1 = decodebuf[inputIndex*3];
            input2 = decodebuf[(inputIndex*3)+1];
            input3 = decodebuf[(inputIndex*3)+2];

            //convert to 6 bit chunks
            byte split1 = (byte)(input1 & 3);
            byte split2 = (byte)(input2 & 15);
            byte split3 = (byte)(input3 & 63);

            //get the position in the lookup table for each of our
            //encoded bytes (the xor clears the sign-extended bits)
            byte encode1 = encodeTable[input1>>2 ^ ( (input1 & 128)!=0 ? (byte)192:0 )];
            byte encode2 = encodeTable[(split1<<4) | (input2>>4 ^ ((input2 & 128)!=0 ? (byte)240:0))];
            byte encode3 = encodeTable[(split2<<2) | (input3>>6 ^ ( (input3 & 128)!=0 ? (byte)252:0))];
            byte encode4 = encodeTable[split3];

            //put the data in to our encoded byte array
            encodedata[outputIndex] = encode1;
            encodedata[outputIndex+1] = encode2;
            encodedata[outputIndex+2] = encode3;
            encodedata[outputIndex+3] = encode4;
            outputIndex+=4;
            //if we are at the end of the line then we can put in a new line character
            if(newline && newline_pad == outputIndex) {
                System.arraycopy(getNewLineBytes(),0,encodedata,outputIndex,getNewLineBytes().length);
                outputIndex += getNewLineBytes().length;
                lineCount++;
                newline_pad = ((lineCount+1)*76)+(getNewLineBytes().length*lineCount);
            }
            inputIndex++;
        }

        //do we have any padding?
        if(padding == 8) {
            //we need to split off 2 6 bit chunks and encode them
            input1 = decodebuf[inputIndex*3];
            byte split1 = (byte)(input1 & 3);
            //look up the encoded bytes
            byte encode1 = encodeTable[input1>>2 ^ ( (input1 & 128)!=0 ? (byte)192:0 )];
            byte encode2 = encodeTable[(split1<<4)];
            //put the bytes in the ouput arra
            encodedata[outputIndex] = encode1;
            encodedata[outputIndex+1] = encode2;
            encodedata[outputIndex+2] = '=';
            outputIndex+=3;
            // outputIndex is not advanced past the final '='. Nothing more is written here except
            // the trailing newline, which goes at the array's end.
            encodedata[outputIndex] = '=';
        }else if(padding == 16) {
            //we need to change 3 6 bit chunks
            input1 = decodebuf[(inputIndex*3)];
            input2 = decodebuf[(inputIndex*3)+1];

            byte split1 = (byte)(input1 & 3);
            byte split2 = (byte)(input2 & 15);

            //look up the encoded data
            byte encode1 = encodeTable[input1>>2 ^ ( (input1 & 128)!=0 ? (byte)192:0 )];
            byte encode2 = encodeTable[(split1<<4) | (input2>>4 ^ ((input2 & 128)!=0 ? (byte)240:0))];
            byte encode3 = encodeTable[(split2<<2)];
            //put the data in the ouput arra
            encodedata[outputIndex] = encode1;
            encodedata[outputIndex+1] = encode2;
            encodedata[outputIndex+2] = encode3;
            outputIndex+=3;
            encodedata[outputIndex] = '=';
        }

        //if we are adding new lines and the remaining data is
        //less than the newline padding amount then we'll append
        //a new line to the output data
        if(newline && lineCount < lines) {
            System.arraycopy(getNewLineBytes(),0,encodedata,encodedata.length-getNewLineBytes().length,getNewLineBytes().length);
        }

        return encodedata;
    }

    private static byte[] getNewLineBytes() {
        try {
            return "\n".getBytes("utf-8");
        } catch (Throwable e) {
            return null;
        }
    }
}
