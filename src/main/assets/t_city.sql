CREATE TABLE IF NOT EXISTS t_city(cityid VARCHAR PRIMARY KEY, city VARCHAR, fatherid VARCHAR);
REPLACE INTO t_city(cityid,city,fatherid) VALUES('110100','北京市','110000');
REPLACE INTO t_city(cityid,city,fatherid) VALUES('310100','上海市','310000');
REPLACE INTO t_city(cityid,city,fatherid) VALUES('330100','杭州市','330000');
REPLACE INTO t_city(cityid,city,fatherid) VALUES('330200','宁波市','330000');
REPLACE INTO t_city(cityid,city,fatherid) VALUES('440100','广州市','440000');
REPLACE INTO t_city(cityid,city,fatherid) VALUES('440300','深圳市','440000');
REPLACE INTO t_city(cityid,city,fatherid) VALUES('650100','乌鲁木齐市','650000');
