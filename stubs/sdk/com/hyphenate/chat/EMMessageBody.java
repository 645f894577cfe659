// Stand-in for the Hyphenate chat SDK: the content part of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody
{
}
