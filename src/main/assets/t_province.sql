CREATE TABLE IF NOT EXISTS t_province(provinceid VARCHAR PRIMARY KEY, province VARCHAR);
REPLACE INTO t_province(provinceid,province) VALUES('110000','北京市');
REPLACE INTO t_province(provinceid,province) VALUES('310000','上海市');
REPLACE INTO t_province(provinceid,province) VALUES('330000','浙江省');
REPLACE INTO t_province(provinceid,province) VALUES('440000','广东省');
REPLACE INTO t_province(provinceid,province) VALUES('650000','新疆维吾尔自治区');
