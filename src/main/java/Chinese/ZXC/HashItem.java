package Chinese.ZXC;

class HashItem {// 置换表 数据
	byte depth, flag;// 深度 标志
	/**
	 * vl is a short, so stored scores must lie within -32768..32767.
	 */
	short vl;
	int mv, zobristLock;
}
